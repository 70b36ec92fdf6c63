// Stand-in for the host SDK's remote icon art: any key gets a plain solid placeholder, coloured
// by its key so that different icons tell apart.
package com.weltetia.common.unification.uniconfig;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.weltetia.common.BaseApplication;
import com.weltetia.jdsdk.utils.DPIUtil;

public class UnIconConfigHelper {

    public static Bitmap getBitmap(String key) {
        Bitmap bitmap = Bitmap.createBitmap(DPIUtil.dip2px(28), DPIUtil.dip2px(14), Bitmap.Config.ARGB_8888);
        float[] hsv = {Math.abs(key.hashCode()) % 360, 0.6f, 0.85f};
        bitmap.eraseColor(Color.HSVToColor(hsv));
        return bitmap;
    }

    public static Drawable getDrawable(String key) {
        return new BitmapDrawable(BaseApplication.getInstance().getResources(), getBitmap(key));
    }
}
