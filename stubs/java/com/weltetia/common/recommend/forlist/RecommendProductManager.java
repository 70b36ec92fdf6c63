// Stand-in for the host SDK's recommendations under a list (the recommendation service is not
// rebuilt): a service with no items, so nothing is ever shown or clicked.
package com.weltetia.common.recommend.forlist;

import android.app.Activity;
import android.view.View;

import com.weltetia.common.BaseActivity;

public abstract class RecommendProductManager {

    private final RecommendUtil recommendUtil = new RecommendUtil();
    private String skus;
    private boolean visible;

    public RecommendProductManager(BaseActivity activity, int from, String skus) {
        this.skus = skus;
    }

    public abstract void onRecommendProductClick(Activity activity, Object product, View view);

    public abstract void onRecommendAddCarClick(Activity activity, Object product, View view);

    public abstract boolean onLongClick(Activity activity, Object product, View view);

    public abstract void onRequestSuccess();

    public RecommendUtil getRecommendUtil() {
        return recommendUtil;
    }

    public void setSkus(String skus) {
        this.skus = skus;
    }

    public void setRecommendVisible(boolean visible) {
        this.visible = visible;
    }

    public void clearRecommendData() {
    }

    public void reSet() {
    }

    /** Asks the service for items; it has none. */
    public void refreshRecommendProductItems() {
    }

    public void sendExposureMta() {
    }
}
