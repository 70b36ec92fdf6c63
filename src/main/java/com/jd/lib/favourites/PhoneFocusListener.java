/*
 * Shows the phone clear button only while the phone field has focus and contains text. Losing
 * focus or emptying the field hides it.
 */
package com.jd.lib.favourites;

import android.text.TextUtils;
import android.view.View;

final class PhoneFocusListener
  implements View.OnFocusChangeListener
{
  final NotifyProductArrivedActivity activity;

  PhoneFocusListener(NotifyProductArrivedActivity activity)
  {
    this.activity = activity;
  }

  public final void onFocusChange(View view, boolean hasFocus)
  {
    if ((!TextUtils.isEmpty(this.activity.phone.getText())) && (hasFocus))
      this.activity.phoneCloseBtn.setVisibility(View.VISIBLE);
    else
      this.activity.phoneCloseBtn.setVisibility(View.GONE);
  }
}
