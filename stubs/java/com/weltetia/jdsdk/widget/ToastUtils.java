// Stand-in for the host SDK's toasts: plain Android toasts, the "center" ones in the middle; the
// network here is the stand-in server's.
package com.weltetia.jdsdk.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.weltetia.jdsdk.network.toolbox.StandInServer;

public class ToastUtils {

    public static void shortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** type 1 tells of a failure, 2 of a success; the text says which. */
    public static void showToastInCenter(Context context, byte type, String msg, int duration) {
        Toast toast = Toast.makeText(context, msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** The message, or with no network a word that it is missing. */
    public static void showToastWithNetworkAvailable(Context context, String msg) {
        shortToast(context, StandInServer.getInstance().isOffline() ? StandInServer.NO_NETWORK : msg);
    }
}
