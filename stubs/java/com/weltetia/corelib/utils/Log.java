// Stand-in for the host SDK's log wrapper: debug output goes to android.util.Log.
package com.weltetia.corelib.utils;

public class Log {

    public static boolean D = false;
    public static boolean E = true;

    public static void d(String tag, String msg) {
        if (D) {
            android.util.Log.d(tag, msg);
        }
    }
}
