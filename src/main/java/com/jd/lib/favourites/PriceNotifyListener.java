/*
 * Receives the priceNotify result and hands it to the activity's handler, so the UI work runs
 * there. Parsed JSON goes to NotifySuccessRunnable and an error goes to ErrorToastRunnable, while
 * start and progress callbacks are ignored.
 */
package com.jd.lib.favourites;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

final class PriceNotifyListener
  implements HttpGroup.OnAllListener
{
  final NotifyProductArrivedActivity activity;

  PriceNotifyListener(NotifyProductArrivedActivity activity)
  {
    this.activity = activity;
  }

  public final void onEnd(HttpResponse response)
  {
    JDJSONObject json = response.getFastJsonObject();

    if (Log.D) {
      Log.d("TAG", " -->> json:" + json);
    }
    this.activity.handler.post(new NotifySuccessRunnable(this, json));
  }

  public final void onProgress(int progress, int max)
  {
  }

  public final void onStart()
  {
  }

  public final void onError(HttpError error)
  {
    this.activity.handler.post(new ErrorToastRunnable(this, error));
  }
}
