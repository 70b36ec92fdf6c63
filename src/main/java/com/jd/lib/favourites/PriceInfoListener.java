/*
 * Handles the getPriceNotify reply. When code is "0" it decrypts lastPhone into userMobile, stores
 * hopePrice, and posts PriceInfoApplyRunnable to apply both through the handler. Errors are posted
 * as PriceInfoErrorRunnable.
 */
package com.jd.lib.favourites;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.secure.DesUtil;

final class PriceInfoListener
  implements HttpGroup.OnCommonListener
{
  final NotifyProductArrivedActivity activity;

  PriceInfoListener(NotifyProductArrivedActivity activity)
  {
    this.activity = activity;
  }

  public final void onEnd(HttpResponse response)
  {
    JDJSONObject json = response.getFastJsonObject();
    try {
      // Any other code changes nothing. Exceptions here, such as a failed decrypt or a null json,
      // are only printed.
      if ("0".equals(json.optString("code"))) {
        String lastPhone = json.optString("lastPhone");
        if (!TextUtils.isEmpty(lastPhone))
          this.activity.userMobile = DesUtil.decrypt(lastPhone, "DES_KEY_PLACEHOLDER");
        this.activity.mHopePriceFromServer = json.optString("hopePrice");
        // The fields are written before the post, so the runnable reads the new values.
        this.activity.handler.post(new PriceInfoApplyRunnable(this));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void onReady(HttpGroup.HttpSettingParams params)
  {
  }

  public final void onError(HttpError error)
  {
    this.activity.handler.post(new PriceInfoErrorRunnable(this, error));
  }
}
