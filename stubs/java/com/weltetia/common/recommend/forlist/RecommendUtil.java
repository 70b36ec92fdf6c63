// Stand-in for the host SDK's recommendation rows of a list: the service has no items.
package com.weltetia.common.recommend.forlist;

public class RecommendUtil {

    public int getRecommendItemCount() {
        return 0;
    }

    public boolean isHasRecommend() {
        return getRecommendItemCount() > 0;
    }
}
