/*
 * Fills the price notice form with the price the server holds for an earlier notice. onEnd goes on
 * only when "code" is "0" and "hopePrice" is non-empty, and then posts the update to the
 * activity's handler. onReady and onError do nothing, so a failed request leaves the form as it
 * is.
 */
package com.jd.lib.favourites;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class BackPriceListener
  implements HttpGroup.OnCommonListener
{
  final NotifyProductArrivedActivity activity;

  BackPriceListener(NotifyProductArrivedActivity activity)
  {
    this.activity = activity;
  }

  public final void onEnd(HttpResponse response)
  {
    JDJSONObject json = response.getFastJsonObject();
    final String hopePrice = json.optString("hopePrice");
    if ((!"0".equals(json.optString("code"))) || (TextUtils.isEmpty(hopePrice)))
      return;
    // The views are changed inside a Runnable posted to the activity's handler, not in the
    // callback itself.
    this.activity.handler.post(new Runnable() {
      public void run() {
        // A notifyPrice extra or a price already in the field wins over the earlier notice.
        if ((TextUtils.isEmpty(activity.backNotifyPrice)) && (TextUtils.isEmpty(activity.price.getText()))) {
          activity.price.setText(hopePrice);
          activity.price.setSelection(hopePrice.length());
          // The same string goes to updateDiscount, so the discount shown matches the filled
          // price.
          activity.updateDiscount(hopePrice);
        }
      }
    });
  }

  public final void onReady(HttpGroup.HttpSettingParams params)
  {
  }

  public final void onError(HttpError error)
  {
  }
}
