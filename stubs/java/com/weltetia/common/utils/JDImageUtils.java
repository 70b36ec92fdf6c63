// Stand-in for the host SDK's image loader: nothing is fetched; an image with an address shows a
// plain grey placeholder.
package com.weltetia.common.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

public class JDImageUtils {

    public static void displayImage(String url, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(TextUtils.isEmpty(url) ? null : new ColorDrawable(Color.LTGRAY));
        }
    }
}
