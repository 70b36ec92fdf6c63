/*
 * Null-tolerant helpers that hide or show a view, and a form check for color strings before they
 * are parsed.
 */
package com.jd.lib.favourites.common.utils;

import android.text.TextUtils;
import android.view.View;

/**
 * 颜色与显示工具
 */
public class ColorUtils {

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /** Whether Color.parseColor takes it: "#RRGGBB" or "#AARRGGBB". */
    public static boolean isValidColor(String color) {
        // For example "#FF0000" and "#80FF0000" pass, while "FF0000" and "#FFF" fail; null or ""
        // gives false.
        return !TextUtils.isEmpty(color) && color.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})");
    }
}
