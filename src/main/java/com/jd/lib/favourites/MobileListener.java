/*
 * Keeps the user's mobile number from the server reply on the activity and puts it into the phone
 * field when the field is still empty. onEnd goes on only when "code" is "0" and "mobile" is
 * non-empty, and it makes both changes in a Runnable on the activity's handler. onReady and
 * onError do nothing.
 */
package com.jd.lib.favourites;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.utils.FontsUtil;

final class MobileListener
  implements HttpGroup.OnCommonListener
{
  final NotifyProductArrivedActivity activity;

  MobileListener(NotifyProductArrivedActivity activity)
  {
    this.activity = activity;
  }

  public final void onEnd(HttpResponse response)
  {
    JDJSONObject json = response.getFastJsonObject();
    final String mobile = json.optString("mobile");
    if ((!"0".equals(json.optString("code"))) || (TextUtils.isEmpty(mobile)))
      return;
    this.activity.handler.post(new Runnable() {
      public void run() {
        // Stored even when the field already holds typed text, so checking the box again asks the
        // server no more.
        activity.userMobile = mobile;
        if (TextUtils.isEmpty(activity.phone.getText())) {
          activity.phone.setText(mobile);
          FontsUtil.changeTextFont(activity.phone, 4099);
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
