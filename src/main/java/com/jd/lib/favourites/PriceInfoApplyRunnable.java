/*
 * Prefills the form on the handler from values that PriceInfoListener stored on the activity,
 * namely the last phone number and the server's hope price.
 */
package com.jd.lib.favourites;

import android.text.TextUtils;
import android.view.View;

import com.weltetia.jdsdk.utils.FontsUtil;

final class PriceInfoApplyRunnable
  implements Runnable
{
  final PriceInfoListener parentListener;

  PriceInfoApplyRunnable(PriceInfoListener parentListener)
  {
    this.parentListener = parentListener;
  }

  public final void run()
  {
    if (!TextUtils.isEmpty(this.parentListener.activity.userMobile)) {
      this.parentListener.activity.phone.setText(this.parentListener.activity.userMobile);
      FontsUtil.changeTextFont(this.parentListener.activity.phone, 4099);
    }
    // Hides the clear button that setting the phone text has just made visible.
    this.parentListener.activity.phoneCloseBtn.setVisibility(View.GONE);
    // A notifyPrice from the caller takes priority. The server price fills the field only when
    // none was given, and then the discount is recomputed.
    if ((TextUtils.isEmpty(this.parentListener.activity.backNotifyPrice)) && (!TextUtils.isEmpty(this.parentListener.activity.mHopePriceFromServer))) {
      this.parentListener.activity.price.setText(this.parentListener.activity.mHopePriceFromServer);
      this.parentListener.activity.price.setSelection(this.parentListener.activity.mHopePriceFromServer.length());
      this.parentListener.activity.updateDiscount(this.parentListener.activity.mHopePriceFromServer);
    }
  }
}
