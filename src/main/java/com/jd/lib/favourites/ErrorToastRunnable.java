/*
 * Runs on the activity's handler after the priceNotify request fails and shows the HttpError
 * message as a short toast. Nothing is shown when the message is null.
 */
package com.jd.lib.favourites;

import android.widget.Toast;

import com.weltetia.jdsdk.network.toolbox.HttpError;

final class ErrorToastRunnable
  implements Runnable
{
  final PriceNotifyListener parentListener;
  final HttpError error;

  ErrorToastRunnable(PriceNotifyListener parentListener, HttpError error)
  {
    this.parentListener = parentListener;
    this.error = error;
  }

  public final void run()
  {
    String message = this.error.getMessage();
    if (message != null)
      Toast.makeText(this.parentListener.activity, message, Toast.LENGTH_SHORT).show();
  }
}
