// Stand-in for the host SDK's preference helper: the application's shared preferences.
package com.weltetia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltetia.common.BaseApplication;

public class CommonUtil {

    private static SharedPreferences preferences() {
        return BaseApplication.getInstance().getSharedPreferences("jd_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBooleanFromPreference(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    /** Answers whether the value was written. */
    public static boolean putBooleanToPreference(String key, boolean value) {
        return preferences().edit().putBoolean(key, value).commit();
    }
}
