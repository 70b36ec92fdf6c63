/*
 * Clear button for the phone field: it empties the number and hides the button itself.
 */
package com.jd.lib.favourites;

import android.view.View;

final class PhoneClearListener
  implements View.OnClickListener
{
  final NotifyProductArrivedActivity activity;

  PhoneClearListener(NotifyProductArrivedActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.phone.setText("");
    this.activity.phoneCloseBtn.setVisibility(View.GONE);
  }
}
