package com.jd.lib.favourites.engine.state;

import com.jd.lib.favourites.engine.entity.Category;
import com.jd.lib.favourites.engine.entity.MyFavoProduct;
import com.jd.lib.favourites.engine.entity.Stock;

import java.util.ArrayList;

/**
 * 收藏列表状态: the last page the server sent, the filters' data and the paging.
 */
public class FavoProductListState {

    /** 分类列表已加载 */
    public static final int FRESH_LOADED = 2;
    /** 分类列表加载失败 */
    public static final int FRESH_FAILED = 3;

    private ArrayList<MyFavoProduct> mProductList;
    private boolean mIsLoadMore;
    /** The filter adapters hold these lists, so they are filled in place. */
    private final ArrayList<Category> categoryList = new ArrayList<Category>();
    private final ArrayList<Stock> stockDataList = new ArrayList<Stock>();
    private int freshState;
    private boolean classifyList;
    private MyFavoProduct mAdddProduct;
    private String selectItem;
    private String selectStockItem;
    /** The next page to ask for, from 1. */
    private int mPageIndex = 1;

    /** The last page received. */
    public ArrayList<MyFavoProduct> getmProductList() {
        return mProductList;
    }

    public void setmProductList(ArrayList<MyFavoProduct> productList, boolean isLoadMore) {
        mProductList = productList;
        mIsLoadMore = isLoadMore;
    }

    /** Whether the last page continues the list rather than starting it. */
    public boolean ismIsLoadMore() {
        return mIsLoadMore;
    }

    public ArrayList<Category> getCategoryList() {
        return categoryList;
    }

    public ArrayList<Stock> getStockDataList() {
        return stockDataList;
    }

    public int getFreshState() {
        return freshState;
    }

    public void setFreshState(int freshState) {
        this.freshState = freshState;
    }

    /** Whether the category list has been loaded. */
    public boolean isClassifyList() {
        return classifyList;
    }

    public void setClassifyList(boolean classifyList) {
        this.classifyList = classifyList;
    }

    /** The product fetched to fill the place of a cancelled one. */
    public MyFavoProduct getmAdddProduct() {
        return mAdddProduct;
    }

    public void setmAdddProduct(MyFavoProduct product) {
        mAdddProduct = product;
    }

    public String getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(String selectItem) {
        this.selectItem = selectItem;
    }

    public String getSelectStockItem() {
        return selectStockItem;
    }

    public void setSelectStockItem(String selectStockItem) {
        this.selectStockItem = selectStockItem;
    }

    public int getmPageIndex() {
        return mPageIndex;
    }

    public void setmPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }
}
