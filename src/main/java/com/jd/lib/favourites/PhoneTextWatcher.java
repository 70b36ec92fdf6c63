/*
 * Keeps the phone clear button in step with the field's text. The button is visible and the font
 * restyled while there is text, and it is hidden once the field is empty.
 */
package com.jd.lib.favourites;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.weltetia.jdsdk.utils.FontsUtil;

final class PhoneTextWatcher
  implements TextWatcher
{
  final NotifyProductArrivedActivity activity;

  PhoneTextWatcher(NotifyProductArrivedActivity activity)
  {
    this.activity = activity;
  }

  public final void afterTextChanged(Editable editable)
  {
    // Visibility here ignores focus, so text set by PriceInfoApplyRunnable shows the button until
    // that runnable hides it again.
    if (editable != null)
      if (!TextUtils.isEmpty(editable.toString())) {
        this.activity.phoneCloseBtn.setVisibility(View.VISIBLE);
        FontsUtil.changeTextFont(this.activity.phone, 4099);
      } else {
        this.activity.phoneCloseBtn.setVisibility(View.GONE);
      }
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
