/*
 * Shows the phone row and its divider while the box is checked and hides both otherwise. On
 * checking, it asks the server for the phone and email when userMobile is still empty.
 */
package com.jd.lib.favourites;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

final class CheckedChangeListener
  implements CompoundButton.OnCheckedChangeListener
{
  final NotifyProductArrivedActivity activity;

  CheckedChangeListener(NotifyProductArrivedActivity activity)
  {
    this.activity = activity;
  }

  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    this.activity.phoneLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    this.activity.line1.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    if ((isChecked) && (TextUtils.isEmpty(this.activity.userMobile)))
      this.activity.getPhoneNumberAndEmail();
  }
}
