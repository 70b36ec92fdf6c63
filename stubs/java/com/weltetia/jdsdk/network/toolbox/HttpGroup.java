// Stand-in for the host SDK's request pool: each setting is answered by the in-process
// StandInServer on the main thread's next turn, or fails as with no network while it is offline.
package com.weltetia.jdsdk.network.toolbox;

import android.os.Handler;
import android.os.Looper;

public class HttpGroup {

    public interface HttpTaskListener {
    }

    public interface OnEndListener extends HttpTaskListener {
        void onEnd(HttpResponse response);
    }

    public interface OnErrorListener extends HttpTaskListener {
        void onError(HttpError error);
    }

    public interface OnCommonListener extends OnEndListener, OnErrorListener {
        void onReady(HttpSettingParams params);
    }

    public interface OnAllListener extends OnEndListener, OnErrorListener {
        void onStart();

        void onProgress(int progress, int max);
    }

    public static class HttpSettingParams {
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void add(final HttpSetting setting) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                execute(setting);
            }
        });
    }

    private static void execute(HttpSetting setting) {
        HttpTaskListener listener = setting.getListener();
        if (listener instanceof OnCommonListener) {
            ((OnCommonListener) listener).onReady(new HttpSettingParams());
        }
        if (listener instanceof OnAllListener) {
            ((OnAllListener) listener).onStart();
        }
        HttpResponse response;
        try {
            response = new HttpResponse(StandInServer.getInstance().handle(setting.getFunctionId(), setting.getJsonParams()));
        } catch (HttpError error) {
            if (listener instanceof OnErrorListener) {
                ((OnErrorListener) listener).onError(error);
            }
            return;
        }
        if (listener instanceof OnEndListener) {
            ((OnEndListener) listener).onEnd(response);
        }
    }
}
