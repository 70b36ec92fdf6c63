// Stand-in for the host SDK's recommendation block of an empty page (the recommendation service
// is not rebuilt): an empty view.
package com.weltetia.common.recommend;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecommendProductPageView extends LinearLayout {

    public RecommendProductPageView(Activity activity) {
        super(activity);
    }

    public void init(Activity activity, ScrollView scrollView, int from, String skus, boolean showTitle) {
    }
}
