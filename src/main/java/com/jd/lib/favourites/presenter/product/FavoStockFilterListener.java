package com.jd.lib.favourites.presenter.product;

import com.jd.lib.favourites.engine.entity.Stock;

import java.util.ArrayList;

/**
 * 库存筛选的选择回调
 */
public interface FavoStockFilterListener {

    /**
     * @param filterType 1 all, 2 in stock, 3 out of stock, 4 offline
     * @param giftType   the chosen item's index in stocks
     */
    void onCuXiaoItemListener(int filterType, boolean isStock, boolean isIsOffline, boolean isFromStock,
                              int giftType, ArrayList<Stock> stocks);
}
