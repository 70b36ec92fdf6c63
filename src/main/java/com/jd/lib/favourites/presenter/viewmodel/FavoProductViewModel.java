/*
 * Drives the favourite-products screen. It sends requests to server functions for the list,
 * categories, stock counts, cancel, top, arrival notice and clean. Results go into
 * FavoProductListState, the shared notify config or the adapter's products, and the fragment is
 * told by setting LiveData values, several of which carry a List of mixed values in the documented
 * order. setParams must come before initFavoGoodsListViewAdapter, which reads the list view's
 * context. Every list request is built by listParams from categoryId, stockState, sortKey and
 * keyWord, so updateFavoListByFilterTab changes what the next getMyCollect and addOneProduct ask
 * for.
 */
package com.jd.lib.favourites.presenter.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.widget.AbsListView;

import com.jd.framework.json.JDJSONObject;
import com.jd.lib.favourites.event.FavouritesEvent;
import com.jd.lib.favourites.engine.entity.Category;
import com.jd.lib.favourites.engine.entity.MyFavoProduct;
import com.jd.lib.favourites.engine.entity.Stock;
import com.jd.lib.favourites.engine.state.FavoNotifyConfigState;
import com.jd.lib.favourites.engine.state.FavoProductListState;
import com.jd.lib.favourites.presenter.product.FavoGoodsListAdapter;
import com.jd.lib.favourites.presenter.ui.FavoPullToRefreshListView;
import com.jd.lib.favourites.view.fragment.FavoProductFragment;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.recommend.forlist.RecommendUtil;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 收藏商品列表的ViewModel: asks the server for the favourites, the filters and the row actions,
 * keeps the list state, and tells the fragment through its LiveData.
 */
public class FavoProductViewModel extends ViewModel {

    /** 排序: 1 最新收藏, 2 降价优先, 3 促销优先 */
    public static int sortKey = 1;

    /**
     * Each getMyCollect asks for 10 products per page.
     */
    private static final int PAGE_SIZE = 10;

    public final MutableLiveData<Boolean> netErrorFresh = new MutableLiveData<Boolean>();
    public final MutableLiveData<Boolean> showCancelProductNetworkError = new MutableLiveData<Boolean>();
    /** [Boolean isSuccess, String message] */
    public final MutableLiveData<Object> showToastInCenter = new MutableLiveData<Object>();
    public final MutableLiveData<String> showToast = new MutableLiveData<String>();
    public final MutableLiveData<Boolean> showListViewInSearchMode = new MutableLiveData<Boolean>();
    public final MutableLiveData<Boolean> setRunnableNull = new MutableLiveData<Boolean>();
    public final MutableLiveData<Boolean> showclassifyFilterView = new MutableLiveData<Boolean>();
    public final MutableLiveData<Boolean> showStockFilterView = new MutableLiveData<Boolean>();
    public final MutableLiveData<Boolean> showFavoProductList = new MutableLiveData<Boolean>();
    /** [String flag, String message, Integer page index to resume from, 0 to reload] */
    public final MutableLiveData<Object> showProductCancleTop = new MutableLiveData<Object>();
    /** [String isCancelTop, String message, MyFavoProduct] */
    public final MutableLiveData<Object> showProductToTop = new MutableLiveData<Object>();
    /** [Boolean isSuccess, String cancelMsg, Boolean isCacel, String msg] */
    public final MutableLiveData<Object> showCancelProduct = new MutableLiveData<Object>();
    public final MutableLiveData<Boolean> addProductWhenCancel = new MutableLiveData<Boolean>();
    public final MutableLiveData<Object> updateFavoListByFilterTab = new MutableLiveData<Object>();
    /** [AbsListView, Integer scrollState] */
    public final MutableLiveData<Object> onScrollStateChanged = new MutableLiveData<Object>();
    /** [AbsListView, Integer firstVisibleItem, Integer visibleItemCount, Integer totalItemCount] */
    public final MutableLiveData<Object> onScroll = new MutableLiveData<Object>();
    /** [Integer requestCode, Integer resultCode, Bundle] */
    public final MutableLiveData<Object> activityResultShow = new MutableLiveData<Object>();
    /** [Integer requestCode, Integer resultCode, Bundle] */
    public final MutableLiveData<Object> searchHideAction = new MutableLiveData<Object>();

    /**
     * Shared with the fragment and the stock filter adapter through getProductListState: pages,
     * categories, stock counts, the selected stock label and the product added after a cancel.
     */
    private final FavoProductListState productListState = new FavoProductListState();
    /**
     * Used by every request here except the list pages of getMyCollect, which go through the
     * activity's pool.
     */
    private final HttpGroup httpGroup = new HttpGroup();
    private final ArrayList<MyFavoProduct> saveDataList = new ArrayList<MyFavoProduct>();
    private FavoGoodsListAdapter mFavoGoodsListAdapter;
    private FavoPullToRefreshListView wareInfoList;
    private FavoProductFragment.OnAdapterItemListener itemListener;
    /**
     * Cleared whenever a list page answers or fails and by a filter change; only callers set it.
     */
    private boolean refresh;
    private boolean bProductNetError;
    private boolean cancleProductTop;
    /**
     * Set by cancelProduct and left out of the count in addOneProduct.
     */
    private MyFavoProduct cancaledProduct;
    /**
     * Null outside search, then sent as an empty keyword.
     */
    private String keyWord;
    private int categoryId;
    /** The stock state of the list: 0 all, 1 in stock, 2 out of stock, 3 offline. */
    private int stockState;
    /** The stock state that the categories are counted under and that the clean button cleans. */
    private int stockStateNumber;

    /**
     * The EventBus delivers FavouritesEvent to onEvent; this registration pairs with the
     * unregister in onCleared, without which the bus would keep this object after the screen is
     * gone.
     */
    public FavoProductViewModel() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCleared() {
        EventBus.getDefault().unregister(this);
    }

    /** 降价通知成功: the row of the notice's sku shows the notice text. */
    public void onEvent(FavouritesEvent event) {
        // Only "up_tag_content" events that carry a bundle matter, and only once an adapter
        // exists.
        if (!"up_tag_content".equals(event.getType()) || event.getBundle() == null || mFavoGoodsListAdapter == null) {
            return;
        }
        Bundle bundle = event.getBundle();
        for (MyFavoProduct product : mFavoGoodsListAdapter.getProductList()) {
            // Every row with the notice's sku is updated, and the list is redrawn for each match.
            if (product.getId() == bundle.getLong("notify_skuId")) {
                product.priceNotify = 1;
                product.priceText = bundle.getString("notifyText");
                product.notifyPrice = bundle.getString("notify_price");
                mFavoGoodsListAdapter.notifyDataSetChanged();
            }
        }
    }

    /** The search keyword of a search result list ("keyWord"). */
    public void initParams(Bundle extras) {
        if (extras != null) {
            keyWord = extras.getString("keyWord");
        }
    }

    public FavoNotifyConfigState getFavoNotifyConfigState() {
        return FavoNotifyConfigState.getInstance();
    }

    public FavoProductListState getProductListState() {
        return productListState;
    }

    public FavoGoodsListAdapter getmFavoGoodsListAdapter() {
        return mFavoGoodsListAdapter;
    }

    /** The list and the row listener; the list's scrolling is handed on to the fragment. */
    public void setParams(FavoPullToRefreshListView listView, FavoProductFragment.OnAdapterItemListener listener) {
        wareInfoList = listView;
        itemListener = listener;
        // Scroll callbacks are forwarded as Lists: [view, scrollState] and [view,
        // firstVisibleItem, visibleItemCount, totalItemCount].
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                FavoProductViewModel.this.onScrollStateChanged.setValue(Arrays.<Object>asList(view, scrollState));
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                FavoProductViewModel.this.onScroll.setValue(Arrays.<Object>asList(view, firstVisibleItem, visibleItemCount, totalItemCount));
            }
        });
    }

    public void initFavoGoodsListViewAdapter(ArrayList<MyFavoProduct> list, RecommendUtil recommendUtil, boolean isSearchMode) {
        // Needs wareInfoList from setParams; called earlier it throws NullPointerException.
        mFavoGoodsListAdapter = new FavoGoodsListAdapter(wareInfoList.getContext(), list, itemListener, recommendUtil, isSearchMode);
        wareInfoList.setAdapter(mFavoGoodsListAdapter);
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /** Whether a page is being asked for. */
    public boolean getRefresh() {
        return refresh;
    }

    public void setbProductNetError(boolean bProductNetError) {
        this.bProductNetError = bProductNetError;
    }

    public boolean isbProductNetError() {
        return bProductNetError;
    }

    public boolean isCancleProductTop() {
        return cancleProductTop;
    }

    public void setCancleProductTop(boolean cancleProductTop) {
        this.cancleProductTop = cancleProductTop;
    }

    public ArrayList<MyFavoProduct> getSaveDataList() {
        return saveDataList;
    }

    public MyFavoProduct getCancaledProduct() {
        return cancaledProduct;
    }

    /** The skus of the list, comma separated, for the recommendations. */
    public String getSkus() {
        StringBuilder skus = new StringBuilder();
        if (mFavoGoodsListAdapter != null) {
            for (MyFavoProduct product : mFavoGoodsListAdapter.getProductList()) {
                // The comma goes before every id but the first: ids 11 and 22 give "11,22"; with
                // no adapter or no products the result is "".
                skus.append(skus.length() == 0 ? "" : ",").append(product.getId());
            }
        }
        return skus.toString();
    }

    /** 编辑状态: check boxes on the rows. */
    public void setCartSelected(boolean isEdit) {
        if (mFavoGoodsListAdapter != null) {
            mFavoGoodsListAdapter.setEditMode(isEdit);
            mFavoGoodsListAdapter.notifyDataSetChanged();
        }
    }

    public String getProductCategoryId() {
        return String.valueOf(categoryId);
    }

    /**
     * This and the two getters below all return the current category id as text.
     */
    public String getClassifyRefreshId() {
        return getProductCategoryId();
    }

    public String getStockRefreshId() {
        return getProductCategoryId();
    }

    public String getIsCategoryIdBatchDelet() {
        return getProductCategoryId();
    }

    public void setStockStateNumber(int stockStateNumber) {
        this.stockStateNumber = stockStateNumber;
    }

    public int getStockStateNumber() {
        return stockStateNumber;
    }

    /** Rows of the two-column filter popup. */
    public int caculatePWIHeight(int count) {
        // Rounds up for the two columns: 5 items give 3 rows and 4 give 2.
        return (count + 1) / 2;
    }

    private void request(HttpGroup group, String functionId, Object[] params, HttpGroup.OnCommonListener listener) {
        HttpSetting setting = new HttpSetting();
        setting.setFunctionId(functionId);
        setting.setUseFastJsonParser(true);
        // params alternate key and value, so the array must have even length (odd throws
        // ArrayIndexOutOfBoundsException) and each key must be a String or the cast throws.
        for (int i = 0; i < params.length; i += 2) {
            setting.putJsonParam((String) params[i], params[i + 1]);
        }
        setting.setListener(listener);
        group.add(setting);
    }

    /** A request's parameters: keys and values in turn. */
    private static Object[] params(Object... keysAndValues) {
        return keysAndValues;
    }

    private static ArrayList<MyFavoProduct> products(JDJSONObject json) {
        ArrayList<MyFavoProduct> list = new ArrayList<MyFavoProduct>();
        JSONArray products = json.optJSONArray("products");
        // A missing "products" array yields an empty list.
        for (int i = 0; products != null && i < products.length(); i++) {
            list.add(new MyFavoProduct(products.optJSONObject(i)));
        }
        return list;
    }

    /** 配置: which row actions show. */
    public void getNotifyConfig() {
        request(httpGroup, "getNotifyConfig", params(), new Listener() {
            @Override
            public void onEnd(HttpResponse response) {
                JDJSONObject json = response.getFastJsonObject();
                FavoNotifyConfigState config = getFavoNotifyConfigState();
                config.setNotify(json.optBoolean("notify"));
                config.setSimilarConfig(json.optBoolean("similar"));
                config.setRecomConfig(json.optBoolean("recom"));
                config.setStoreNotifyConfig(json.optBoolean("storeNotify"));
                config.setShoppingcartswitch(json.optBoolean("shoppingCartSwitch"));
                // A missing changeText keeps the current text, while a missing guideIcon becomes
                // null.
                config.setChangeText(json.optString("changeText", config.getChangeText()));
                config.setGuideIcon(json.optString("guideIcon", null));
                if (mFavoGoodsListAdapter != null) {
                    mFavoGoodsListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 获取收藏列表: the first page, or with loadMore the next one, under the chosen sort, category,
     * stock state and keyword.
     */
    public void getMyCollect(final boolean loadMore, BaseActivity activity) {
        if (activity == null) {
            return;
        }
        // loadMore asks for the stored page index, otherwise page 1; the answer then stores page +
        // 1. For example, a first load of page 1 stores 2, so the next loadMore asks for page 2.
        final int page = loadMore ? productListState.getmPageIndex() : 1;
        request(activity.getHttpGroupaAsynPool(), "getFavoList", listParams(page, PAGE_SIZE), new Listener() {
            @Override
            public void onEnd(HttpResponse response) {
                ArrayList<MyFavoProduct> list = products(response.getFastJsonObject());
                // loadMore tells the state whether to append this page or replace the list.
                productListState.setmProductList(list, loadMore);
                productListState.setmPageIndex(page + 1);
                setRefresh(false);
                setRunnableNull.setValue(true);
                // Only a non-empty first page of a search switches the list into search mode.
                if (keyWord != null && !loadMore && !list.isEmpty()) {
                    showListViewInSearchMode.setValue(true);
                }
                showFavoProductList.setValue(true);
            }

            @Override
            public void onError(HttpError error) {
                setRefresh(false);
                // Only a failed further page puts the retry text in the footer; a failed first
                // page only raises netErrorFresh.
                if (loadMore && wareInfoList != null) {
                    wareInfoList.setLoadingMoreFailed();
                }
                netErrorFresh.setValue(true);
            }
        });
    }

    private Object[] listParams(int page, int pageSize) {
        // A null keyword is sent as "".
        return params("page", page, "pageSize", pageSize, "sortKey", sortKey, "categoryId", categoryId,
                "stockState", stockState, "keyword", keyWord == null ? "" : keyWord);
    }

    /**
     * 筛选、排序变化: keeps the category, sort and stock filter (offline wins, then in stock or out
     * of stock when filtering by stock, else all) and has the fragment reload the first page.
     */
    public void updateFavoListByFilterTab(String categoryId, int sortKey, boolean isStock, boolean isFromStock,
                                          String keyWord, boolean isOffline) {
        this.categoryId = Integer.parseInt(categoryId);
        FavoProductViewModel.sortKey = sortKey;
        // Offline wins: isOffline gives 3; otherwise isFromStock with isStock gives 1 and without
        // it 2; neither gives 0. These equal the stock filter's type minus one.
        stockState = isOffline ? 3 : isFromStock ? (isStock ? 1 : 2) : 0;
        // A null keyword keeps the stored one, so a filter change outside search doesn't clear an
        // earlier keyword.
        if (keyWord != null) {
            this.keyWord = keyWord;
        }
        setRefresh(false);
        updateFavoListByFilterTab.setValue(true);
    }

    /** After a batch delete or a clean: the filters' counts and the list again. */
    public void updateBatchDeleteFavolist(String keyWord, boolean refreshFilters, String categoryId, boolean isStock,
                                          boolean isOffline, boolean isFromStock) {
        if (refreshFilters) {
            // categoryId must be a number; parseInt throws NumberFormatException otherwise.
            productClassifyList(Integer.parseInt(categoryId), stockStateNumber);
            favoriteStockState(null);
        }
        // An empty keyword is passed on as null and so keeps the stored one.
        updateFavoListByFilterTab(categoryId, sortKey, isStock, isFromStock, keyWord.isEmpty() ? null : keyWord, isOffline);
    }

    /** 分类: chooses the category and counts the categories under the stock state. */
    public void productClassifyList(int categoryId, int stockState) {
        this.categoryId = categoryId;
        // Counts under the given stock state without opening the popup.
        loadCategories(stockState, false);
    }

    /** 分类筛选按钮: the categories under the chosen stock state, then the popup. */
    public void getClassifyFilterList() {
        loadCategories(stockStateNumber, true);
    }

    private void loadCategories(int stockState, final boolean showPopup) {
        request(httpGroup, "getCategories", params("stockState", stockState), new Listener() {
            @Override
            public void onEnd(HttpResponse response) {
                JSONArray categories = response.getFastJsonObject().optJSONArray("categories");
                // Cleared before refilling so categories gone from the answer don't stay; on error
                // the old list stays, marked FRESH_FAILED.
                productListState.getCategoryList().clear();
                for (int i = 0; categories != null && i < categories.length(); i++) {
                    JSONObject category = categories.optJSONObject(i);
                    productListState.getCategoryList().add(new Category(category.optInt("id"),
                            category.optString("name"), category.optInt("count")));
                }
                productListState.setFreshState(FavoProductListState.FRESH_LOADED);
                productListState.setClassifyList(true);
                // Opened on success and on failure alike, so the popup can show the failed state.
                if (showPopup) {
                    showclassifyFilterView.setValue(true);
                }
            }

            @Override
            public void onError(HttpError error) {
                productListState.setFreshState(FavoProductListState.FRESH_FAILED);
                if (showPopup) {
                    showclassifyFilterView.setValue(true);
                }
            }
        });
    }

    /** 库存筛选按钮: the counts of each stock state, then the popup. */
    public void getStockFilterList() {
        favoriteStockState(new Runnable() {
            @Override
            public void run() {
                showStockFilterView.setValue(true);
            }
        });
    }

    /** The counts of each stock state; then runs afterwards, if given. */
    public void favoriteStockState(final Runnable then) {
        // No onError here: the base Listener's toast shows, and then is not run.
        request(httpGroup, "getStockCounts", params(), new Listener() {
            @Override
            public void onEnd(HttpResponse response) {
                JSONArray stocks = response.getFastJsonObject().optJSONArray("stocks");
                productListState.getStockDataList().clear();
                for (int i = 0; stocks != null && i < stocks.length(); i++) {
                    JSONObject stock = stocks.optJSONObject(i);
                    productListState.getStockDataList().add(new Stock(stock.optInt("type"), stock.optInt("count")));
                }
                if (then != null) {
                    then.run();
                }
            }
        });
    }

    /**
     * 取消关注: flag "1" for the checked products of edit mode (the list reloads), else one
     * product, cancaledProduct, which leaves the list.
     */
    public void favoriteCancel(final String flag, ArrayList<String> skuIds) {
        // The skus go as a JSON array, e.g. ["123"] for one product.
        request(httpGroup, "cancelFavorite", params("skuIds", new JSONArray(skuIds)), new Listener() {
            @Override
            public void onEnd(HttpResponse response) {
                JDJSONObject json = response.getFastJsonObject();
                String message = json.optString("message");
                // Flag "1" asks the fragment to reload from 0 with the message; any other flag
                // reports this one product's result.
                if ("1".equals(flag)) {
                    showProductCancleTop.setValue(Arrays.<Object>asList("1", message, 0));
                } else {
                    // The message fills both text places of the documented list.
                    showCancelProduct.setValue(Arrays.<Object>asList(json.optBoolean("success"), message,
                            json.optBoolean("alreadyCancelled"), message));
                }
            }

            @Override
            public void onError(HttpError error) {
                showCancelProductNetworkError.setValue(true);
            }
        });
    }

    /** 取消关注 one product: it leaves the list. */
    public void cancelProduct(MyFavoProduct product) {
        cancaledProduct = product;
        // Flag "0" takes the single-product path of favoriteCancel.
        favoriteCancel("0", new ArrayList<String>(Arrays.asList(String.valueOf(product.getId()))));
    }

    /** 置顶, or with isCancelTop 1 取消置顶. */
    public void setProductTop(final MyFavoProduct product, final int isCancelTop) {
        // "top" is true for any isCancelTop other than 1, so 0 tops and 1 untops.
        request(httpGroup, "setTop", params("skuId", String.valueOf(product.getId()), "top", isCancelTop != 1), new Listener() {
            @Override
            public void onEnd(HttpResponse response) {
                JDJSONObject json = response.getFastJsonObject();
                if (json.optBoolean("success")) {
                    // isCancelTop goes on as text, "0" or "1", matching the documented list.
                    showProductToTop.setValue(Arrays.<Object>asList(String.valueOf(isCancelTop), json.optString("message"), product));
                } else {
                    showToastInCenter.setValue(Arrays.<Object>asList(false, json.optString("message")));
                }
            }
        });
    }

    /** 到货通知: subscribes to the product's arrival and tells the server's answer. */
    public void favoriteStoreNotify(String skuId, final MyFavoProduct product) {
        request(httpGroup, "storeNotify", params("skuId", skuId), new Listener() {
            @Override
            public void onEnd(HttpResponse response) {
                JDJSONObject json = response.getFastJsonObject();
                if (json.optBoolean("success")) {
                    // The product is changed only on success; the toast shows either way with the
                    // server's message.
                    product.storeNotify = 1;
                    product.storeText = json.optString("storeText");
                }
                showToastInCenter.setValue(Arrays.<Object>asList(json.optBoolean("success"), json.optString("message")));
            }
        });
    }

    /** 清理失效商品: removes every favourite of the chosen stock state (out of stock or offline). */
    public void batchRemoveProductList(String flag) {
        // Cleans under stockStateNumber, the stock state the categories were counted under, not
        // the list's stockState.
        request(httpGroup, "removeInvalid", params("stockState", stockStateNumber), new Listener() {
            @Override
            public void onEnd(HttpResponse response) {
                // Answered like a batch cancel: flag "1" and 0, so the fragment reloads.
                showProductCancleTop.setValue(Arrays.<Object>asList("1", response.getFastJsonObject().optString("message"), 0));
            }
        });
    }

    /**
     * Fetches the product that now follows the loaded ones, to take a cancelled one's place; the
     * cancelled one may still be in the list.
     */
    public void addOneProduct(boolean isSearchMode, String keyWord, boolean isStock) {
        if (mFavoGoodsListAdapter == null) {
            return;
        }
        // Works on a copy so that dropping the cancelled product leaves the adapter's list as it
        // is; if it isn't in the list, remove changes nothing.
        ArrayList<MyFavoProduct> loaded = new ArrayList<MyFavoProduct>(mFavoGoodsListAdapter.getProductList());
        loaded.remove(cancaledProduct);
        // With a page size of 1 the page number is the 1-based position: 10 loaded including the
        // cancelled one leave 9, so page 10 asks for the server's 10th, the one just after them.
        request(httpGroup, "getFavoList", listParams(loaded.size() + 1, 1), new Listener() {
            @Override
            public void onEnd(HttpResponse response) {
                ArrayList<MyFavoProduct> list = products(response.getFastJsonObject());
                // An empty answer means nothing follows, so no product is added.
                if (!list.isEmpty()) {
                    productListState.setmAdddProduct(list.get(0));
                    addProductWhenCancel.setValue(true);
                }
            }
        });
    }

    /** Answers that only end; an error is told in a toast. */
    private abstract class Listener implements HttpGroup.OnCommonListener {
        /**
         * Nothing is done before a request starts.
         */
        @Override
        public void onReady(HttpGroup.HttpSettingParams params) {
        }

        @Override
        public void onError(HttpError error) {
            // The default for every request; getMyCollect and loadCategories replace it with their
            // own handling.
            showToast.setValue(error.getMessage());
        }
    }
}
