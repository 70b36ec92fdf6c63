package com.jd.lib.favourites.presenter.product;

import android.view.View;

/**
 * 分类筛选的选择回调
 */
public interface FavoCategoryFilterListener {

    /**
     * @param filter        the chosen category's id, "0" for all
     * @param categoryCount how many favourites it holds
     * @param stockCount    the stock state the categories were counted under
     */
    void onCuXiaoItemListener(String filter, int categoryCount, int stockCount);

    void onCuXiaoItemListener(View view);
}
