/*
 * Applies the priceNotify reply on the handler. A false success flag shows the server's toast text
 * and keeps the screen open, while a true flag marks success and closes the activity. When the
 * screen was not opened with isFromPD, a successful reply also shows the toast. If a price is
 * filled in, it then posts a FavouritesEvent on EventBus carrying the position, SKU, price and
 * notifyText.
 */
package com.jd.lib.favourites;

import android.content.Intent;
import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.favourites.event.FavouritesEvent;
import com.weltetia.common.BaseApplication;
import com.weltetia.jdsdk.widget.ToastUtils;

import de.greenrobot.event.EventBus;

final class NotifySuccessRunnable
  implements Runnable
{
  final PriceNotifyListener parentListener;
  final JDJSONObject json;

  NotifySuccessRunnable(PriceNotifyListener parentListener, JDJSONObject json)
  {
    this.parentListener = parentListener;
    this.json = json;
  }

  public final void run()
  {
    String toast = this.json.optString("toast");
    boolean success = this.json.optBoolean("success");
    String notifyText = this.json.optString("notifyText");
    if (!success)
    {
      ToastUtils.showToastInCenter(BaseApplication.getInstance(), (byte)1, toast, 0);
    }
    else
    {
      this.parentListener.activity.isSuccessNotify = true;
      if (!this.parentListener.activity.isFromPD)
      {
        ToastUtils.showToastInCenter(BaseApplication.getInstance(), (byte)2, toast, 0);
        if ((this.parentListener.activity.price != null) && (!TextUtils.isEmpty(this.parentListener.activity.price.getText())))
        {
          Intent intent = new Intent();
          intent.putExtra("notify_position", this.parentListener.activity.position);
          intent.putExtra("notify_skuId", this.parentListener.activity.skuIdValue);
          intent.putExtra("notify_price", this.parentListener.activity.price.getText().toString());
          intent.putExtra("notifyText", notifyText);
          intent.putExtra("resultCode", -1);
          FavouritesEvent event = new FavouritesEvent("up_tag_content", "17");
          // Only the extras bundle travels with the event; the Intent serves just to build it.
          event.setBundle(intent.getExtras());
          EventBus.getDefault().post(event);
        }
      }
      // finish runs after isSuccessNotify is set, so a caller that used isFromPD receives
      // RESULT_OK.
      this.parentListener.activity.finish();
    }
  }
}
