// Stand-in for the host SDK's add-to-cart animation: the view flies over the page from the start
// point to the end point, then goes and the listener is told.
package com.weltetia.common.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weltetia.jdsdk.utils.DPIUtil;

public class AnimUtils {

    public static void startAddCarAnim(Activity activity, final View view, int[] start, int[] end, View target,
                                       final ICarAnimListener listener, int sizeDp) {
        final ViewGroup page = (ViewGroup) activity.getWindow().getDecorView();
        int size = DPIUtil.dip2px(sizeDp);
        page.addView(view, new FrameLayout.LayoutParams(size, size));
        view.setX(start[0] - size / 2f);
        view.setY(start[1] - size / 2f);
        view.animate().x(end[0] - size / 2f).y(end[1] - size / 2f).setDuration(500).withEndAction(new Runnable() {
            @Override
            public void run() {
                page.removeView(view);
                if (listener != null) {
                    listener.onAnimEnd();
                }
            }
        }).start();
    }
}
