// Stand-in for the host app's sign-in gate (sign-in is not rebuilt): the user is signed in, so
// the work runs at once.
package com.weltetia.common.login;

import android.app.Activity;

public class LoginUserHelper {

    private static final LoginUserHelper INSTANCE = new LoginUserHelper();

    public static LoginUserHelper getInstance() {
        return INSTANCE;
    }

    public void executeLoginRunnable(Activity activity, Runnable runnable, int requestCode) {
        if (LoginUserBase.hasLogin()) {
            runnable.run();
        }
    }
}
