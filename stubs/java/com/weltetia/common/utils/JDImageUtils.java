// Stand-in for the host SDK's image loader: nothing is fetched; an image with an address shows a
// plain grey placeholder (rounded or not, as the options say, is not drawn).
package com.weltetia.common.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.weltetia.app.util.image.JDDisplayImageOptions;

public class JDImageUtils {

    public static void displayImage(String url, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(TextUtils.isEmpty(url) ? null : new ColorDrawable(Color.LTGRAY));
        }
    }

    public static void displayImage(String url, ImageView imageView, JDDisplayImageOptions options) {
        if (imageView != null && options != null && options.isResetViewBeforeLoading()) {
            imageView.setImageDrawable(null);
        }
        displayImage(url, imageView);
    }
}
