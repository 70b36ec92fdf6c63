/*
 * Shows the signed-in user's followed products as a pageable list, with sorting, category and
 * stock filters, batch edit and delete, pin-to-top, add-to-cart with a fly-in animation, and a
 * recommendation block under the list or on the empty screen. Clicks and adapter callbacks call
 * into FavoProductViewModel. The view model answers through LiveData fields that initSubscribe
 * routes to the show and update methods here, which switch between the list, the empty screen and
 * the error screen. State is shared through static fields: the sort key on FavoProductViewModel,
 * the clean-button flag on FavoGoodsListAdapter and the follow-change flags on
 * DeepLinkFavouritesHelper. The filter booleans isStock, isFromStock and isOffline are read by the
 * clean, delete and sort paths. The order matters: onAttach supplies thisActivity, onCreateViews
 * fills convertView, and onCreateView then binds views and subscribes before the first load runs
 * through the goods tab.
 */
package com.jd.lib.favourites.view.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.LoadMoreListener;
import com.jd.lib.favourites.R;
import com.jd.lib.favourites.common.utils.ColorUtils;
import com.jd.lib.favourites.engine.entity.Category;
import com.jd.lib.favourites.engine.entity.MyFavoProduct;
import com.jd.lib.favourites.engine.entity.Stock;
import com.jd.lib.favourites.engine.state.FavoNotifyConfigState;
import com.jd.lib.favourites.engine.state.FavoProductListState;
import com.jd.lib.favourites.presenter.navigator.FavoProductNavigator;
import com.jd.lib.favourites.presenter.product.FavoCategoryFilterListener;
import com.jd.lib.favourites.presenter.product.FavoClassifyFilterAdapter;
import com.jd.lib.favourites.presenter.product.FavoCuXiaoAdapterListener;
import com.jd.lib.favourites.presenter.product.FavoGoodsListAdapter;
import com.jd.lib.favourites.presenter.product.FavoStockFilterAdapter;
import com.jd.lib.favourites.presenter.product.FavoStockFilterListener;
import com.jd.lib.favourites.presenter.ui.FavoPullToRefreshListView;
import com.jd.lib.favourites.presenter.viewmodel.FavoProductViewModel;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.cleanmvp.common.BaseEvent;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.BaseApplication;
import com.weltetia.common.controller.ICommonCallback;
import com.weltetia.common.controller.ShoppingBaseController;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkFavouritesHelper;
import com.weltetia.common.entity.cart.AddCartResultSummary;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.common.login.LoginUserHelper;
import com.weltetia.common.recommend.RecommendProductPageView;
import com.weltetia.common.recommend.forlist.RecommendProductManager;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDDialogFactory;
import com.weltetia.common.utils.AnimUtils;
import com.weltetia.common.utils.CommonUtil;
import com.weltetia.common.utils.ICarAnimListener;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.widget.popupwindow.JDPullDownPopupWindow;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.DPIUtil;
import com.weltetia.jdsdk.widget.ToastUtils;
import com.weltetia.sdk.aac.ui.JDLifecycleBaseFragment;
import com.weltetia.sdk.aac.util.LifecycleUtil;
import com.weltetia.sdk.jfsprovider.ImageUrlProvider;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment bound to FavoProductViewModel and FavoProductNavigator through the lifecycle base
 * class. It is also the click listener for the sort, filter, edit, delete, cart, search and
 * back-to-top views wired in initViews.
 */
public class FavoProductFragment extends JDLifecycleBaseFragment<FavoProductViewModel, FavoProductNavigator> implements View.OnClickListener {
    /**
     * Compared with TextUtils.equals in showProductToTop and showProductCancleTop. A flag equal to
     * "1" selects the cancel-top branch, and any other value, null included, selects the other
     * branch.
     */
    private static final String CANCEL_TOP_FLAG = "1";
    /**
     * Set in onAttach only when the host is a BaseActivity, and cleared in onDetach. initViews and
     * many click handlers dereference it without a check, so they must run between attach and
     * detach.
     */
    public BaseActivity thisActivity = null;
    public final String TAG = FavoProductFragment.class.getSimpleName();
    /**
     * 筛选弹窗的列数
     */
    public final int RECYCLE_GRID_NUMBER = 2;
    public Bundle mSearchBundle;
    /**
     * Together with isOffline and isFromStock, this holds the last stock filter choice. The test
     * isOffline || (isFromStock && !isStock) marks an "invalid goods" filter: it turns on the
     * clean button, picks the clean-dialog text and keeps recommendations hidden. For example, the
     * out-of-stock choice gives isFromStock true and isStock false.
     */
    public boolean isStock = false;
    public boolean isOffline = false;
    public boolean isFromStock = false;
    RelativeLayout favoListTitle;
    TextView popwindowStockText;
    View popwindowStockView;
    ImageView favoFirstLPGuide;
    /**
     * Holds the first visible list position from the previous scroll step. onScroll compares it
     * with the current one: a larger current position means the content moved up, and the header
     * slides out.
     */
    int saveItemPosition;
    /**
     * Becomes true on the first position change seen by onScroll. Until then, onScrollStateChanged
     * does not settle the header. clearScrollStateRecord sets it back to false.
     */
    boolean isScrollStart;
    LinearLayout favoTopLayout;
    TextView cartCount;
    ImageView shopRedPoint;
    View mSearchIv;
    protected String mSearchKeyWord;
    RecommendProductManager recommendProductManager;
    /**
     * 删除多个商品的按钮
     */
    TextView batchDeleteAttention;

    RelativeLayout cartEditToDeleteLayout;
    TextView cartEditToDelete;
    Button jdTipProductButton;
    ScrollView mNoDataScrollView;
    LinearLayout tabGroup;
    ImageView homeToTop;
    ImageView shopCartImage;
    ImageView mBackButton;
    View splitLine;
    Boolean isFirstIn;
    private RecommendProductPageView mRecommedPageView;
    View goodsTab;
    TextView goodsTv;
    View shopTab;
    TextView shopTv;
    /**
     * 排序的UI
     */
    View sortTimeView;
    View sortPromotionView;
    View sortDepreciateView;
    /**
     * 分类筛选和库存筛选的UI
     */
    View popWindowfilterView;
    TextView popWindowfilterText;
    FavoClassifyFilterAdapter favoProductPopWindowAdapter;
    JDPullDownPopupWindow popupWindowClassify;
    FavoStockFilterAdapter favoProductStockPopWindowAdapter;
    JDPullDownPopupWindow popupWindowStock;
    boolean isSelectfilter = false;
    boolean isSelectStock = false;
    ImageView favoProdcutStockArrow;
    ImageView favoProdcutFilterArrow;
    /**
     * Set true when a page with rows arrives and false after an empty or short page. It is written
     * only outside search mode.
     */
    public boolean isloadMoreForCLeanButton;
    boolean handleChanged = true;
    FavoProductFragment.FavoProductAIListener favoProductAIListener;
    public OnAdapterItemListener onCuXiaoItemListener;
    View classifyRecycleView;
    View stockRecycleView;
    /**
     * Flipped on each tap that finds no category options to show, so the label colour alternates
     * between red and black on those taps.
     */
    private boolean isFilterClick = false;
    private boolean isStockClick = false;
    /**
     * 全部库存
     */
    public final int STOCK_ALL = 1;
    /**
     * 有货
     */
    public final int STOCK_HAS = 2;
    /**
     * 无现货
     */
    public final int STOCK_NO = 3;
    /**
     * 是否为下架商品
     */
    public final int STOCK_ISOFFLINE = 4;
    /**
     * While true, onScroll skips the scroll listener. onScrollStateChanged clears it at the next
     * scroll state change.
     */
    boolean isTabChange = false;
    /**
     * 当前是否为搜索模式
     */
    public boolean isSearchMode = false;
    ImageView mNoDataImage;
    private LinearLayout loadingLayout;
    boolean isFirstTimeHide = true;
    /**
     * When true, the next reload that reuses the adapter keeps the current list position and
     * clears the flag, instead of jumping to the first row.
     */
    boolean isFinshrecommend = false;
    /**
     * Chooses the path through handleEditOperate and the confirm dialog. True means clean invalid
     * goods, and false means remove the checked products.
     */
    public boolean isCleanButton = false;
    /**
     * 所有的选中的商品Id
     */
    ArrayList<String> selectProduct = new ArrayList<String>();
    /**
     * Title的高度
     */
    private int topLayoutHeight;
    /**
     * Measured height of favoListTitle. The scroll animation moves the top layout up by at most
     * this many pixels, to y = -titleLayoutHeight.
     */
    int titleLayoutHeight;
    TextView mNoDataTV1;
    TextView mNoDataTV2;
    Button mNoDataBtn;
    boolean keyIsFromHome;
    LinearLayout favoProductListEmpty;
    LinearLayout jdTipLayout;
    TextView favoProductListEmptyTip;
    /**
     * Set in initViews and again in initFavoGoodsListView, and nulled in onDetach. Posted
     * runnables check it for null before touching it.
     */
    FavoPullToRefreshListView wareInfoList;
    /***加载更多*/
    LoadMoreListener loadMoreListener = new LoadMoreListener() {
        @Override
        public void loadMore() {
            post(new Runnable() {
                public void run() {
                    getViewModel().getMyCollect(true,thisActivity);
                }
            });
        }
    };

    /**
     * 商品、店铺tab点击
     */
    View.OnClickListener mTabListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.item_goods_tab || id == R.id.favo_goods_tab) {
                goodsTab.setSelected(true);
                shopTab.setSelected(false);
                showGoodsTab();
            } else if (id == R.id.item_shops_tab || id == R.id.favo_shops_tab) {
                goodsTab.setSelected(false);
                shopTab.setSelected(true);
                shopRedPoint.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected FavoProductNavigator createNavigator() {
        // The navigator and the view model are both keyed by getManagerKey, so they belong to the
        // same manager entry.
        return new FavoProductNavigator(getManagerKey());
    }

    @Nullable
    @Override
    protected FavoProductViewModel createViewModel() {
        // The view model is fetched through LifecycleUtil under the manager key. A fragment asking
        // with the same key gets the entry stored for that key.
        return LifecycleUtil.getInstance().getViewModel(this, FavoProductViewModel.class, getManagerKey());
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (popupWindowClassify!=null&&popupWindowClassify.isShowing()) {
            popupWindowClassify.dismiss();
        }
        if (popupWindowStock!=null&&popupWindowStock.isShowing()) {
            popupWindowStock.dismiss();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Only a BaseActivity host is kept. Any other host leaves thisActivity null, and initViews
        // would then fail on its first use of it.
        super.onAttach(activity);
        try {
            if (activity instanceof BaseActivity) {
                this.thisActivity = (BaseActivity) activity;
            }
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetach() {
        // The activity, the list and the recommendation view are dropped here. Runnables posted
        // earlier that check wareInfoList or thisActivity for null then skip their work.
        super.onDetach();
        thisActivity = null;
        wareInfoList = null;
        mRecommedPageView = null;
    }

    /**
     * Returns true for every key code, which reports the key as handled to whichever caller asks.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //收藏列表页面的统计UI由自己监听实现
        setIsUseBasePV(false);
        if (thisActivity != null) {
            thisActivity.setSubRootView(null);
        }
    }

    protected View convertView = null;

    /**
     * Inflates the list layout with the application context and keeps it in convertView. initViews
     * and initFavoGoodsListView look up every view from convertView, so this must have run before
     * onCreateView reaches initViews.
     */
    public View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState) {
        convertView = ImageUtil.inflate(thisActivity.getApplicationContext(), R.layout.favo_product_list_fragment, null);
        return convertView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The sort key is reset to 1 (newest first) on every view creation, before initViews marks
        // the sort views from it.
        View views = super.onCreateView(inflater, container, savedInstanceState);
        FavoProductFragment.setSortKey(1);
        initViews();
        Bundle extras = getArguments();
        if (extras != null) {
            keyIsFromHome = extras.getBoolean("isFromHome",false);
        }
        // The view model gets the raw arguments, which may be null.
        getViewModel().initParams(extras);
        if (!isSearchMode) {
            getViewModel().getNotifyConfig();
            // The follow-change flags are cleared before the first load. Without this, stale flags
            // left by another screen would make onResume start a second refresh right after the
            // first one.
            FavoProductFragment.setHasAddFavorite(false);
            FavoProductFragment.setHasCacelFavorite(false);
            handleChanged = false;
            // performClick runs the tab listener, which calls showGoodsTab.
            goodsTab.performClick();
            // The shop tab's red point is shown once. The preference defaults to true and is
            // written false right after, so later creations leave the point hidden.
            if (thisActivity.getBooleanFromPreference(IS_FIRST_SHOW_RED_POINT, true)) {
                shopRedPoint.setVisibility(View.VISIBLE);
                thisActivity.putBooleanToPreference(IS_FIRST_SHOW_RED_POINT, false);
            }
        }
        return views;
    }


    @Override
    public void onResume() {
        super.onResume();

        if (!isSearchMode) {
            showCartCount();

            if (isOffline || (isFromStock && !isStock )) {
                setCleanBtnState(true);
            }

            //关注或取消关注后刷新列表
            if (DeepLinkFavouritesHelper.hasAddFavorite || DeepLinkFavouritesHelper.hasCacelFavorite || DeepLinkFavouritesHelper.isCartToFavorite) {
                // The reload clears the refresh guard, re-enables paging and resets the
                // recommendation data, so the first page comes back as a fresh list (getMyCollect
                // with false).
                post(new Runnable() {
                    @Override
                    public void run() {
                        getViewModel().setRefresh(false);
                        mHasMore = true;
                        recommendProductManager.clearRecommendData();
                        recommendProductManager.reSet();
                        getViewModel().getMyCollect(false,thisActivity);
                    }
                });
            }
        }
    }

    /**
     * Each static setter below writes a class-level field in another class. The value is therefore
     * shared by every instance and by any code that reads that class, and it is not tied to this
     * fragment.
     */
    public static void setCleanBtnState(boolean isClean){
        FavoGoodsListAdapter.cleanBtnState = isClean;
    }
    public static void setSortKey(int sortKey){
        FavoProductViewModel.sortKey = sortKey;
    }
    public static void setIsCartToFavorite(boolean isCartToFavorite){
        DeepLinkFavouritesHelper.isCartToFavorite = isCartToFavorite;
    }
    public static void setHasAddFavorite(boolean hasAddFavorite){
        DeepLinkFavouritesHelper.hasAddFavorite = hasAddFavorite;
    }
    public static void setHasCacelFavorite(boolean hasCacelFavorite){
        DeepLinkFavouritesHelper.hasCacelFavorite = hasCacelFavorite;
    }

    @Override
    public void onDestroy() {
        // Clears the shared clean-button flag, so the next list adapter starts without the clean
        // button.
        super.onDestroy();
        setCleanBtnState(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    View mEmptyDivider;

    /**
     * Binds every view from convertView, sets the click listeners, builds the loading footer, the
     * recommendation manager and both filter popups, and subscribes to the view model last.
     * loadingLayout is inflated before initFavoGoodsListView because that method hands it to the
     * list as its loading view.
     */
    private void initViews() {
        mBackButton = (ImageView) convertView.findViewById(R.id.jshop_title_left_img);
        mNoDataView = convertView.findViewById(R.id.favo_empty);
        mEmptyDivider = mNoDataView.findViewById(R.id.favo_empty_divider);
        tabGroup = (LinearLayout) convertView.findViewById(R.id.tab_group);
        goodsTab = tabGroup.findViewById(R.id.item_goods_tab);
        goodsTv = (TextView) tabGroup.findViewById(R.id.favo_goods_tab);
        goodsTv.getPaint().setFakeBoldText(true);
        shopTab = tabGroup.findViewById(R.id.item_shops_tab);
        shopTv = (TextView) tabGroup.findViewById(R.id.favo_shops_tab);
        shopTv.getPaint().setFakeBoldText(false);
        productOperationLayout = convertView.findViewById(R.id.product_operation_layout);
        splitLine = convertView.findViewById(R.id.favo_split_line);
        sortTimeView = convertView.findViewById(R.id.sort_time_view);
        sortPromotionView = convertView.findViewById(R.id.sort_promotion_view);
        sortDepreciateView = convertView.findViewById(R.id.sort_depreciate_view);

        popWindowfilterView = convertView.findViewById(R.id.popwindow_filter_view);
        popWindowfilterText = (TextView) convertView.findViewById(R.id.popwindow_filter_text);

        popwindowStockView = convertView.findViewById(R.id.popwindow_stock_view);
        popwindowStockText = (TextView) convertView.findViewById(R.id.popwindow_stock_text);


        favoTopLayout = (LinearLayout) convertView.findViewById(R.id.favo_list_top_layout);
        wareInfoList = (FavoPullToRefreshListView) convertView.findViewById(R.id.product_list);
        shopRedPoint = (ImageView) convertView.findViewById(R.id.shop_red_point);
        mSearchIv = convertView.findViewById(R.id.favo_search);
        mNoDataRecommendLinearLayout = (LinearLayout) convertView.findViewById(R.id.favo_empty_content_linearlayout);
        homeToTop = (ImageView) convertView.findViewById(R.id.home_to_top);
        shopCartImage = (ImageView) convertView.findViewById(R.id.product_list_shopcart);
        cartCount = (TextView) convertView.findViewById(R.id.product_shopping_car_count);
        batchDeleteAttention = (TextView) convertView.findViewById(R.id.Batch_delete_attention);
        cartEditToDelete = (TextView) convertView.findViewById(R.id.cart_edit_to_delete);

        mNoDataScrollView = (ScrollView) convertView.findViewById(R.id.favo_empty_scrollview);
        favoListTitle = (RelativeLayout) convertView.findViewById(R.id.favo_list_title);
        mNoDataImage = (ImageView) convertView.findViewById(com.weltetia.common.R.id.jd_tip_image);
        mNoDataTV1 = (TextView) convertView.findViewById(com.weltetia.common.R.id.jd_tip_tv1);
        mNoDataTV2 = (TextView) convertView.findViewById(com.weltetia.common.R.id.jd_tip_tv2);
        mNoDataTV3 = (TextView) convertView.findViewById(com.weltetia.common.R.id.jd_tip_tv3);
        mNoDataBtn = (Button) convertView.findViewById(com.weltetia.common.R.id.jd_tip_button);
        favoProductListEmpty = (LinearLayout) convertView.findViewById(R.id.favo_product_list_empty);
        favoProductListEmptyTip = (TextView) convertView.findViewById(R.id.jd_tip_product_list);
        ImageView jdProductEmptyImage = (ImageView) convertView.findViewById(R.id.jd_product_empty_image);
        // The empty-list picture is loaded from an image URL provider entry. It is skipped when no
        // activity is attached.
        if (thisActivity != null) {
            JDImageUtils.displayImage(ImageUrlProvider.getInstance().getImageUrl(thisActivity,"aurabundle_favourites.json","joy_2x"),jdProductEmptyImage);
        }
        jdTipLayout = (LinearLayout) convertView.findViewById(R.id.jd_tip_layout);
        jdTipProductButton = (Button) convertView.findViewById(R.id.jd_tip_product_button);
        cartEditToDeleteLayout = (RelativeLayout) convertView.findViewById(R.id.cart_edit_to_delete_layout);
        favoProdcutStockArrow = (ImageView) convertView.findViewById(R.id.favo_prodcut_stock_arrow) ;
        favoProdcutFilterArrow = (ImageView) convertView.findViewById(R.id.favo_prodcut_filter_arrow) ;

        thisActivity.setTitleBack(mBackButton);
        favoFirstLPGuide = (ImageView) convertView.findViewById(R.id.favo_first_lpguide);
        // Keeps the first-visit guide image drawn above the list and the top layout that share its
        // parent.
        favoFirstLPGuide.bringToFront();
        mNoDataView.setVisibility(View.GONE);

        // The tab listeners are attached only outside search mode, so a search instance never runs
        // showGoodsTab from a tab click.
        if (!isSearchMode) {
            goodsTab.setOnClickListener(mTabListener);
            shopTab.setOnClickListener(mTabListener);
            goodsTab.setSelected(true);
            shopTab.setSelected(false);
        }

        sortTimeView.setOnClickListener(this);
        sortPromotionView.setOnClickListener(this);
        sortDepreciateView.setOnClickListener(this);
        popWindowfilterView.setOnClickListener(this);
        popwindowStockView.setOnClickListener(this);
        jdTipProductButton.setOnClickListener(this);
        // Marks the sort view that matches the shared sort key, which onCreateView has just set to
        // 1.
        markSortView(FavoProductViewModel.sortKey);


        loadingLayout = (LinearLayout) ImageUtil.inflate(thisActivity.getApplicationContext(), R.layout.loading, null);
        loadingLayout.setGravity(Gravity.CENTER);
        // The top layout consumes every touch. Taps on its empty areas therefore never reach the
        // list that scrolls beneath it.
        favoTopLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (Log.D) {
                    Log.d(TAG, "favoTopLayout -->> onTouch ");
                }
                return true;
            }
        });
        initFavoGoodsListView();
        shopRedPoint.setVisibility(View.GONE);
        mSearchIv.setOnClickListener(this);
        homeToTop.setOnClickListener(this);
        // The cart button stays hidden until an add-to-cart call reports a total increase, see
        // addToCart.
        hideShoppingCartBtn();
        shopCartImage.setOnClickListener(this);
        batchDeleteAttention.setOnClickListener(this);
        cartEditToDelete.setOnClickListener(this);

        // The manager is given the current activity and the view model's SKUs. Its click,
        // add-to-cart and success callbacks do nothing, and a long click reports not handled.
        recommendProductManager = new RecommendProductManager((BaseActivity) getCurrentActivity(), 1,
                getViewModel().getSkus()) {
            @Override
            public void onRecommendProductClick(Activity act, Object obj, View v) {

            }

            @Override
            public void onRecommendAddCarClick(Activity act, Object obj, View v) {

            }

            @Override
            public boolean onLongClick(Activity act, Object obj, View v) {
                return false;
            }

            @Override
            public void onRequestSuccess() {

            }
        };
        // 筛选
        initClassifyFilter();
        initStockFilter();
        // Subscribing last means every view and popup the observers touch is already bound when a
        // pending LiveData value is delivered.
        initSubscribe();
    }
    /**
     * Each LiveData field is observed with this fragment as lifecycle owner, so callbacks arrive
     * only while the fragment is started. Events with several arguments arrive as a List<Object>,
     * and the element order and types must match the casts below, or a ClassCastException or an
     * unboxing NullPointerException follows.
     */
    private void initSubscribe(){
        getViewModel().netErrorFresh.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                onNetWorkError();
            }

        });

        getViewModel().showCancelProductNetworkError.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                showCancelProductNetworkError();
            }

        });

        getViewModel().showToastInCenter.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object obj) {
                // Expected list: [Boolean success, String message].
                List<Object> list = (List<Object>) obj;

                showToastInCenter(
                        (Boolean) list.get(0),
                        (String) list.get(1)
                        );
            }

        });

        getViewModel().showToast.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showToast(s);
            }

        });

        getViewModel().showListViewInSearchMode.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                showListViewInSearchMode();
            }

        });

        getViewModel().setRunnableNull.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                setRunnableNull();
            }

        });
        getViewModel().showclassifyFilterView.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                showclassifyFilterView();
            }

        });

        getViewModel().showStockFilterView.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                showStockFilterView();
            }

        });


        getViewModel().showFavoProductList.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                showFavoProductList();
            }

        });

        getViewModel().showProductCancleTop.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object obj) {
                // Expected list: [String flag, String message, Integer count]. The cast to int
                // unboxes, so a null count throws.
                List<Object> list = (List<Object>) obj;

                showProductCancleTop(
                        (String) list.get(0),
                        (String) list.get(1),
                        (int) list.get(2)
                );
            }

        });


        getViewModel().showProductToTop.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object obj) {
                // Expected list: [String cancel flag, String message, MyFavoProduct product].
                List<Object> list = (List<Object>) obj;

                showProductToTop(
                        (String) list.get(0),
                        (String) list.get(1),
                        (MyFavoProduct) list.get(2)
                );
            }

        });

        getViewModel().showCancelProduct.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object obj) {
                // Expected list: [Boolean success, String message, Boolean cancel, String
                // message].
                List<Object> list = (List<Object>) obj;
                showCancelProduct(
                        (boolean) list.get(0),
                        (String) list.get(1),
                        (boolean) list.get(2),
                        (String) list.get(3)
                );
            }

        });

        getViewModel().addProductWhenCancel.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                addProductWhenCancel();
            }

        });

        getViewModel().updateFavoListByFilterTab.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object obj) {
                updateFavoListByFilterTab();
            }

        });

        getViewModel().onScrollStateChanged.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object obj) {
                List<Object> list = (List<Object>) obj;
                // Expected list: [AbsListView, Integer scroll state]. This path reaches the scroll
                // listener only through the view model.
                onScrollStateChanged((AbsListView) list.get(0), (int) list.get(1));
            }
        });

        getViewModel().onScroll.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object obj) {
                List<Object> list = (List<Object>) obj;
                // Expected list: [AbsListView, first visible, visible count, total count], in the
                // order onScroll takes them.
                onScroll((AbsListView) list.get(0), (int) list.get(1), (int) list.get(2), (int) list.get(3));
            }
        });

        getViewModel().activityResultShow.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object obj) {
                List<Object> list = (List<Object>) obj;
                // Expected list: [Integer request code, Integer result code, Bundle]. The
                // searchHideAction observer below uses the same layout.
                activityResultShow((int) list.get(0), (int) list.get(1), (Bundle) list.get(2));
            }
        });

        getViewModel().searchHideAction.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object obj) {
                List<Object> list = (List<Object>) obj;
                searchHideAction((int) list.get(0), (int) list.get(1), (Bundle) list.get(2));
            }
        });
    }

    private static final String IS_FIRST_SHOW_RED_POINT = "isFirstShowRedPoint";

    /**
     * Shows the guide image on the first visit only. The preference is read with a default of true
     * and then written false. The image comes from the config's guide icon, or a bundled drawable
     * when there is none. It is placed by row count: 0 rows hides it, 1 row puts it 120dp from the
     * top, and more rows put it at 276dp. It hides itself 5000 ms later.
     */
    private void favoLPGuide(int count) {
        // 展示引导页
        isFirstIn = CommonUtil.getBooleanFromPreference("isFavoProductListFist", true);
        if (isFirstIn) {
            JDMtaUtils.sendCommonData(thisActivity.getBaseContext(),
                    "MyFollow_TopGuideWord", "", "", FavoProductFragment.class.getName(), "", "", "", "MyFollow_Main", "");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) favoFirstLPGuide.getLayoutParams();
            if (getViewModel().getFavoNotifyConfigState().getGuideIcon() != null) {
                JDImageUtils.displayImage(getViewModel().getFavoNotifyConfigState().getGuideIcon(), favoFirstLPGuide);
            } else {
                favoFirstLPGuide.setBackgroundResource(R.drawable.favoguide);
            }
            favoFirstLPGuide.setVisibility(View.VISIBLE);
            if (count <= 0) {
                favoFirstLPGuide.setVisibility(View.GONE);
            } else if (count == 1) {
                layoutParams.topMargin = DPIUtil.dip2px(120);
                favoFirstLPGuide.setLayoutParams(layoutParams);
            } else {
                layoutParams.topMargin = DPIUtil.dip2px(276);
                favoFirstLPGuide.setLayoutParams(layoutParams);
            }
            isFirstIn = CommonUtil.putBooleanToPreference("isFavoProductListFist", false);
            // Hides the guide after 5000 ms even if the user never touched it. The row listener
            // can hide it sooner through favoFirstLPGuideInVisiable.
            post(new Runnable() {
                @Override
                public void run() {
                    if (favoFirstLPGuide != null) {
                        favoFirstLPGuide.setVisibility(View.GONE);
                    }
                }
            }, 5000);
        } else {
            // 非首次展示隐藏
            favoFirstLPGuide.setVisibility(View.GONE);
        }
    }

    /**
     * 批量删除
     *
     * @param isEmpty true关闭编辑状态
     */
    final void batchCancleDeleteAttention(boolean isEmpty) {
        if (isEmpty) {
            batchDeleteAttention.setText("编辑");
            getViewModel().setCartSelected(false);
            if (isAddRecommend) {
                addRecommendProductPageView();
            }
            setAllProductChecked(false);
            cartEditToDeleteLayout.setVisibility(View.GONE);
            JDMtaUtils.sendCommonData(thisActivity.getBaseContext(),
                    "MyFollow_Finish", "", "", FavoProductFragment.class.getName(), "", "", "", "MyFollow_Main", "");
        } else {
            batchDeleteAttention.setText("完成");
            getViewModel().setCartSelected(true);
            //不显示购物车
            hideShoppingCartBtn();
            //回收recommendView避免被替换掉
            removeRecommendProductPageView();
            cartEditToDeleteLayout.setVisibility(View.VISIBLE);
            isCleanButton = false;
            JDMtaUtils.sendCommonData(thisActivity.getBaseContext(),
                    "MyFollow_Edit", "", "", FavoProductFragment.class.getName(), "", "", "", "MyFollow_Main", "");
        }
    }


    /**
     * 点击删除取消关注按钮或清理失效商品按钮后的处理
     */
    public void handleEditOperate() {
        selectProduct.clear();
        if (isCleanButton) {//清理
            if (isOffline) {
                showDeleteProductDialog(thisActivity.getString(R.string.favooruductlist_product_delete_isoffline));
                JDMtaUtils.sendCommonData(getActivity(),
                        "MyFollow_CleanIcon", "1", "", FavoProductFragment.class.getName(), "", "", "", "MyFollow_Main", "");
            }
            if (!isStock && isFromStock) {
                showDeleteProductDialog(thisActivity.getString(R.string.favooruductlist_product_delete_Ng));
                JDMtaUtils.sendCommonData(getActivity(),
                        "MyFollow_CleanIcon", "0", "", FavoProductFragment.class.getName(), "", "", "", "MyFollow_Main", "");
            }
        } else {//删除
            int operateProduct = getOperateProduct();
            if (operateProduct == 0) {
                ToastUtils.showToastInCenter(thisActivity, (byte) 1, thisActivity.getString(R.string.favoproductlist_cart_delete_zero_product), 0);
            } else {
                showDeleteProductDialog(thisActivity.getString(R.string.favooruductlist_product_delete_string, String.valueOf(getViewModel().getFavoNotifyConfigState().getChangeText()), String.valueOf(operateProduct)));
            }
        }
    }


    /**
     * Walks the adapter's whole product list. Only the checkbox flag on each product changes; the
     * adapter is not notified here.
     */
    private void setAllProductChecked(boolean isChecked) {
        ArrayList<MyFavoProduct> products = getViewModel().getmFavoGoodsListAdapter().getProductList();
        for (MyFavoProduct p : products) {
            p.setFavoCheckBoxChecked(isChecked);
        }
    }

    /**
     * Appends the id of each checked product to selectProduct and returns the list size. The
     * caller must clear the list first, or ids from an earlier pass would be counted again.
     */
    private int getOperateProduct() {
        //被选中的商品
        ArrayList<MyFavoProduct> products = getViewModel().getmFavoGoodsListAdapter().getProductList();
        for (MyFavoProduct p : products) {
            if (p.isFavoCheckBoxChecked()) {
                selectProduct.add(p.getId().toString());
            }
        }
        return selectProduct.size();
    }

    /**
     * The dialog is shown only while the fragment is added to a live activity, and any exception
     * from show() is only printed. Confirming in clean mode asks the view model to batch-remove
     * with "1" and hides the delete text. Otherwise it cancels the follows in selectProduct, which
     * handleEditOperate filled just before.
     */
    private void showDeleteProductDialog(String okString) {
        final JDDialog dialog = JDDialogFactory.getInstance().createJdDialogWithStyle2(thisActivity, okString,
                thisActivity.getString(com.weltetia.common.R.string.cancel), thisActivity.getString(R.string.ok));
        try {
            if (getActivity() != null && isAdded()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setOnRightButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isCleanButton) {
                    JDMtaUtils.sendCommonData(thisActivity.getBaseContext(),
                            "MyFollow_CleanAffirm", "", "", FavoProductFragment.class.getName(), "", "", "", "MyFollow_Main", "");
                    getViewModel().batchRemoveProductList("1");
                    ColorUtils.hide(cartEditToDelete);
                } else {
                    getViewModel().favoriteCancel("1", selectProduct);

                    JDMtaUtils.sendCommonData(thisActivity.getBaseContext(),
                            "MyFollow_CleanCancel", "", "", FavoProductFragment.class.getName(), "", "", "", "MyFollow_Main", "");
                }
            }
        });
        // Cancelling only closes the dialog and records an event. The checked rows and the edit
        // mode stay as they were.
        dialog.setOnLeftButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isCleanButton) {
                    JDMtaUtils.sendCommonData(thisActivity.getBaseContext(),
                            "MyFollow_CleanCancel", "", "", FavoProductFragment.class.getName(), "", "", "", "MyFollow_Main", "");
                } else {
                    JDMtaUtils.sendCommonData(thisActivity.getBaseContext(),
                            "MyFollow_ScaleAffirm", "", "", FavoProductFragment.class.getName(), "", "", "", "MyFollow_Main", "");
                }
            }
        });
    }


    /**
     * Clears the three stock filter booleans and puts the stored filter choices back to "all
     * products" and "all categories". Both labels return to their default text in black with the
     * collapsed arrow. isSelectStock and isSelectfilter are left as they are.
     */
    public void batchDeletResetState() {
        resetState();
        // 库存筛选--全部商品
        getFavoProductListState().setSelectStockItem(getString(R.string.favo_product_stock_allproduct));
        // 分类库存--全部
        getFavoProductListState().setSelectItem(getString(R.string.favo_classify_allcount));
        // 设置库存数据为库存
        popwindowStockText.setText(getString(R.string.favo_product_stock));
        popwindowStockText.setTextColor(Color.BLACK);
        popWindowfilterText.setText(getString(R.string.favo_product_filter));
        popWindowfilterText.setTextColor(Color.BLACK);
        //修改为收起的状态
        favoProdcutFilterArrow.setBackgroundResource(R.drawable.favo_unselect_arrow_down);
        favoProdcutStockArrow.setBackgroundResource(R.drawable.favo_unselect_arrow_down);
    }

    View mNoDataView;
    TextView mNoDataTV3;
    LinearLayout mNoDataRecommendLinearLayout;

    /**
     * 创建recommendViews
     */
    public void initRecommendProductPageView() {
        // The page view is created at most once, because of the null guard. It is created only
        // outside search mode and only when the config enables recommendations. It scrolls with
        // the empty screen's ScrollView.
        FavoNotifyConfigState config = getViewModel().getFavoNotifyConfigState();
        if (config != null && !isSearchMode && config.isRecomConfig() && mRecommedPageView == null) {
            mRecommedPageView = new RecommendProductPageView(thisActivity);
            mRecommedPageView.init(thisActivity, mNoDataScrollView, 1,
                    getViewModel().getSkus(), true);
        }
    }

    private boolean isAddRecommend = false;

    /**
     * 添加商品底部推荐view
     */
    public void addRecommendProductPageView() {
        // isAddRecommend is set even when the config blocks the block, so that leaving edit mode
        // calls this again. The block is hidden in edit mode or under an invalid-goods filter, and
        // shown otherwise. When the manager has no recommended items yet, a refresh of the items
        // is posted after the visibility change.
        isAddRecommend = true;
        FavoNotifyConfigState config = getViewModel().getFavoNotifyConfigState();
        if (config != null && getFavoGoodsListAdapter() != null && !isSearchMode && config.isRecomConfig()) {
            recommendProductManager.setSkus(getViewModel().getSkus());
            if (recommendProductManager != null && recommendProductManager.getRecommendUtil().getRecommendItemCount() > 0) {
                if (getFavoGoodsListAdapter().isEditMode() || isOffline || (isFromStock && !isStock)) {
                    recommendProductManager.setRecommendVisible(false);
                } else {
                    recommendProductManager.setRecommendVisible(true);
                    getFavoGoodsListAdapter().notifyDataSetChanged();
                }
            } else {
                if (getFavoGoodsListAdapter().isEditMode() || isOffline || (isFromStock && !isStock)) {
                    recommendProductManager.setRecommendVisible(false);
                } else {
                    recommendProductManager.setRecommendVisible(true);
                    getFavoGoodsListAdapter().notifyDataSetChanged();
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        recommendProductManager.refreshRecommendProductItems();
                    }
                });

            }
        }
    }

    /**
     * 删除商品底部推荐view
     */
    public void removeRecommendProductPageView() {
        // Only hides the block, and only when the adapter reports that it holds a recommendation.
        // The recommendation data is kept, so addRecommendProductPageView can show it again.
        FavoNotifyConfigState config = getViewModel().getFavoNotifyConfigState();
        if (config != null && getFavoGoodsListAdapter() != null && !isSearchMode && config.isRecomConfig() && recommendProductManager != null && getFavoGoodsListAdapter().getRecommendUtil().isHasRecommend()) {
            recommendProductManager.setRecommendVisible(false);
            getFavoGoodsListAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 显示没有数据时的推荐view
     */
    public void showNoDataRecommendView() {
        FavoNotifyConfigState config = getViewModel().getFavoNotifyConfigState();
        if (config != null && !isSearchMode&& config.isRecomConfig()) {
            initRecommendProductPageView();
            if (mNoDataRecommendLinearLayout != null && mRecommedPageView != null) {
                if (mNoDataRecommendLinearLayout.getChildCount() == 1) {
                    if (mNoDataScrollView != null) {
                        mNoDataRecommendLinearLayout.addView(mRecommedPageView);
                        // The empty screen is scrolled back to its top, and the header padding is
                        // cleared so the empty content is not pushed down.
                        mNoDataScrollView.scrollTo(0, 0);
                        if (favoTopLayout!=null){
                            favoTopLayout.setPadding(0, 0, 0, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * 移除没有数据时的推荐view
     */
    public void hideNoDataRecommendView() {
        FavoNotifyConfigState config = getViewModel().getFavoNotifyConfigState();
        if (config != null && !isSearchMode&& config.isRecomConfig() &&  mRecommedPageView != null && mNoDataRecommendLinearLayout != null) {
            if (mNoDataRecommendLinearLayout.getChildCount() == 2) {
                mNoDataRecommendLinearLayout.removeView(mRecommedPageView);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(recommendProductManager!=null){
            recommendProductManager.sendExposureMta();
        }
    }

    /**
     * The list stays hidden until showGoodsTab or showFavoProductList makes it visible.
     * favoProductAIListener must exist before FavoCuXiaoAdapterListener is built with it.
     * setParams hands the list and that listener to the view model, which creates the adapter
     * later.
     */
    public void initFavoGoodsListView() {
        wareInfoList = (FavoPullToRefreshListView) convertView.findViewById(R.id.product_list);

        // 先隐藏等数据回来再显示
        wareInfoList.setVisibility(View.GONE);

        wareInfoList.setLoadingView(loadingLayout);
        initFavoProductAIListener();
        onCuXiaoItemListener = new FavoCuXiaoAdapterListener(thisActivity,keyIsFromHome,favoProductAIListener);
        wareInfoList.setOnLoadMoreListener(loadMoreListener);
        getViewModel().setParams(wareInfoList,onCuXiaoItemListener);

    }

    /**
     * 显示商品列表
     */
    final void showGoodsTab() {
        if (runnable != null) {
            mNoDataView.setVisibility(View.GONE);
            mNoDataImage.setBackgroundResource(R.drawable.none);
            clearScrollStateRecord();
            wareInfoList.setVisibility(View.VISIBLE);
            LoginUserHelper.getInstance().executeLoginRunnable(thisActivity, runnable, 1103);

        } else {
            ListAdapter listadapter = wareInfoList.getAdapter();

            if (listadapter == null||listadapter.getCount()-wareInfoList.getHeaderViewsCount()-wareInfoList.getFooterViewsCount()<=0) {
                mNoDataView.setVisibility(View.VISIBLE);
                // An empty list with no filter hides the edit and search buttons and shows either
                // the error screen or the plain empty screen. With a filter active, the operation
                // bar stays visible so the user can change the filter.
                if(!isSelectStock && !isSelectfilter){
                    if (isbProductNetError()) {
                        setNetworkErrorText();
                    } else {
                        ColorUtils.hide(batchDeleteAttention);
                        ColorUtils.hide(mSearchIv);
                        setEmptyText();
                    }
                } else {
                    if (!isSearchMode) {
                        showProductOperationLayout();
                    }
                    if (isbProductNetError()) {
                        setNetworkErrorText();
                    } else {
                        setRequestNoDataText();
                    }
                }
            } else {
                if (!isSearchMode) {
                    showProductOperationLayout();
                }
                mNoDataView.setVisibility(View.GONE);
                mNoDataImage.setBackgroundResource(R.drawable.none);
            }
            // The scroll tracking is reset before the list shows again, so the header logic does
            // not compare against positions from earlier content.
            clearScrollStateRecord();
            wareInfoList.setVisibility(View.VISIBLE);
            try {
                initListTitle();
            } catch (Exception e) {
                if (Log.E) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 初始化ListView的顶部预留区域，高度与顶部操作区域一致
     */
    private void initListTitle() {
        favoTopLayout.measure(0, 0);
        int tempHeight = favoTopLayout.getMeasuredHeight();
        favoListTitle.measure(0, 0);
        titleLayoutHeight = favoListTitle.getMeasuredHeight();
        if (Log.D) {
            Log.d(TAG, "initListTitle() -->> topLayoutHeight = " + topLayoutHeight + " tempHeight = " + tempHeight);
        }
        if (tempHeight != 0 && topLayoutHeight != tempHeight) {
            topLayoutHeight = tempHeight;
            if (wareInfoList.getHeaderViewsCount() == 0) {
                titleWareHeaderView = new TextView(thisActivity);
                titleWareHeaderView.setHeight(tempHeight);
                titleWareHeaderView.setVisibility(View.INVISIBLE);
                wareInfoList.addHeaderView(titleWareHeaderView);
            } else {
                titleWareHeaderView.setHeight(topLayoutHeight);
            }
        }
    }

    /**
     * 重置排序指示器
     */
    private void markSortView(int sortType) {
        switch (sortType) {
            case 1:
                sortTimeView.setSelected(true);
                sortDepreciateView.setSelected(false);
                sortPromotionView.setSelected(false);
                break;
            case 2:
                sortDepreciateView.setSelected(true);
                sortPromotionView.setSelected(false);
                sortTimeView.setSelected(false);
                break;
            case 3:
                sortPromotionView.setSelected(true);
                sortTimeView.setSelected(false);
                sortDepreciateView.setSelected(false);
                break;
        }

    }

    /**
     * Passes the four config switches to the search screen in an EventBus event. It does nothing
     * when no activity is attached or the config is null.
     */
    private void showSearchTitle() {
        if (thisActivity != null) {
            FavoNotifyConfigState config = getViewModel().getFavoNotifyConfigState();
            if (config == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("favo_is_notify", config.isNotify());
            bundle.putBoolean("similar_config", config.isSimilarConfig());
            bundle.putBoolean("recom_config", config.isRecomConfig());
            bundle.putBoolean("storenotify_config", config.isStoreNotifyConfig());
            BaseEvent event = new BaseEvent("favo_fragment_switch_show_search");
            event.setBundle(bundle);
            EventBus.getDefault().post(event);
            JDMtaUtils.sendCommonData(getActivity(),
                    "MyFollow_SearchICON", "", "", FavoProductFragment.class.getName(), "", "", "", "MyFollow_Main", "");
        }
    }

    /**
     * Posted so the empty view is hidden after the current UI work. The null check covers a view
     * that is gone by then.
     */
    public void hideNoDateView() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mNoDataView != null) {
                    mNoDataView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A user who is not logged in causes the host activity to finish. Otherwise the error flag is
     * set, and the error screen is shown only when the adapter holds no rows, so rows already
     * loaded stay on screen. The operation bar stays visible only while a filter is active and not
     * in search mode.
     */
    public void onNetWorkError() {
        if (!LoginUserBase.hasLogin()) {
            thisActivity.finish();
        }else{
            getViewModel().setbProductNetError(true);
            if (mNoDataView != null && (getFavoGoodsListAdapter() == null
                    || getFavoGoodsListAdapter().getProductList() == null
                    || getFavoGoodsListAdapter().getProductList().size() == 0)) {
                wareInfoList.setLoadingMoreFailed();
                mNoDataView.setVisibility(View.VISIBLE);
                setNetworkErrorText();
                if(!isSelectStock && !isSelectfilter){
                    hideProductOperationLayout();
                }else{
                    if (!isSearchMode) {
                        showProductOperationLayout();
                    }
                }
            }
        }
    }

    /**
     * Handles every list result. A load-more result appends a page, and a first-load result
     * replaces the list or shows the empty screen. A page of fewer than 10 rows is treated as the
     * last page: paging stops, the no-more footer shows, recommendations are appended and the
     * clean button turns on under an invalid-goods filter. For example, a first load of 7 rows
     * shows them and ends paging, while 10 rows keep paging on.
     */
    public void showFavoProductList() {
        getViewModel().setbProductNetError(false) ;
        FavoProductListState state = getViewModel().getProductListState();
        if (state == null || state.getmProductList() == null) {
            return;
        }
        ArrayList<MyFavoProduct> list = state.getmProductList();
        if (list == null) {
            return;
        }
        int size = list.size();
        if (mNoDataView == null || wareInfoList == null) {
            return;
        }
        if (state.ismIsLoadMore()) {
            // An empty next page ends paging with the no-more footer and appends the
            // recommendation block.
            if (size <= 0) {
                if (!isSearchMode) {
                    isloadMoreForCLeanButton = false;
                }
                mHasMore = false;
                wareInfoList.showNoMore();
                wareInfoList.setLoadingMoreSucceed();
                try {
                    addRecommendProductPageView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (!isSearchMode) {
                    isloadMoreForCLeanButton = true;
                }
                wareInfoList.setLoadingMoreSucceed();
                if (getFavoGoodsListAdapter() != null) {
                    // After a cancel-top, the rows saved by the view model are joined with this
                    // page and loaded into the adapter as a new list. The saved list and the flag
                    // are cleared afterwards, so the next page appends normally.
                    if (getViewModel().isCancleProductTop()) {
                        getViewModel().getSaveDataList().addAll(list);
                        getFavoGoodsListAdapter().clearProducts();
                        getFavoGoodsListAdapter().addProducts(getViewModel().getSaveDataList());
                        getViewModel().getSaveDataList().clear();
                        getViewModel().setCancleProductTop(false);
                    } else {
                        getFavoGoodsListAdapter().addProducts(list);
                    }
                    getFavoGoodsListAdapter().notifyDataSetChanged();
                    if (size < 10) {
                        if (!isSearchMode) {
                            isloadMoreForCLeanButton = false;
                        }
                        mHasMore = false;
                        wareInfoList.showNoMore();
                        //显示清理失效商品按钮
                        if (isOffline || (isFromStock && !isStock )) {
                            setCleanBtnState(true);
                        }
                        try {
                            addRecommendProductPageView();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mHasMore = true;
                        wareInfoList.setLoadingMoreSucceed();
                    }
                }
            }
        } else {
            // 首次加载时
            favoLPGuide(size);
            if (size <= 0) {
                if (!isSearchMode) {
                    isloadMoreForCLeanButton = false;
                }
                ColorUtils.hide(batchDeleteAttention);
                ColorUtils.hide(mSearchIv);
                mNoDataView.setVisibility(View.VISIBLE);
                // With no filter, the plain empty screen is shown without the operation bar. With
                // a filter, the no-results tip replaces the empty-favourites block and the bar
                // stays.
                if(!isSelectStock && !isSelectfilter){
                    hideProductOperationLayout();
                    setEmptyText();
                }else{
                    mNoDataView.setVisibility(View.VISIBLE);
                    favoProductListEmpty.setVisibility(View.GONE);
                    jdTipLayout.setVisibility(View.VISIBLE);
                    setRequestNoDataText();
                }
            } else {
                if (!isSearchMode) {
                    isloadMoreForCLeanButton = true;
                }
                ColorUtils.show(batchDeleteAttention);
                ColorUtils.show(mSearchIv);
                mNoDataView.setVisibility(View.GONE);
                if (!isSearchMode) {
                    showProductOperationLayout();
                }
                mNoDataImage.setBackgroundResource(R.drawable.none);
                wareInfoList.setVisibility(View.VISIBLE);
                // The view model builds the adapter on the first non-empty result. Later first
                // loads reuse it with setProducts.
                if (getFavoGoodsListAdapter() == null) {
                    getViewModel().initFavoGoodsListViewAdapter(list, recommendProductManager.getRecommendUtil(), isSearchMode);
                    wareInfoList.setSelection(0);
                } else {
                    getFavoGoodsListAdapter().setProducts(list);
                    getFavoGoodsListAdapter().notifyDataSetChanged();
                    // Posted so the jump to the first row happens after the adapter change has
                    // been applied. isFinshrecommend suppresses exactly one jump.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinshrecommend) {
                                wareInfoList.setSelection(0);
                            } else {
                                isFinshrecommend = false;
                            }
                        }
                    });
                }

                if (size < 10) {
                    if (!isSearchMode) {
                        isloadMoreForCLeanButton = false;
                    }
                    //显示清理失效商品按钮
                    if (isOffline || (isFromStock && !isStock)) {
                        setCleanBtnState(true);
                    }
                    mHasMore = false;
                    wareInfoList.showNoMore();
                    try {
                        addRecommendProductPageView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mHasMore = true;
                    wareInfoList.setLoadingMoreSucceed();
                }
                try {
                    // The header height is measured again once content is visible, so the
                    // invisible spacer header matches the top layout.
                    initListTitle();
                } catch (Exception e) {
                    if (Log.E) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Invisible spacer added as the list's first header by initListTitle. Its height follows the
     * top layout's measured height.
     */
    private TextView titleWareHeaderView;

    /***
     * 设置无网的界面
     */
    private void setNetworkErrorText() {
        setEmptyDivider();
        hideNoDataRecommendView();
        mNoDataTV2.setVisibility(View.VISIBLE);
        mNoDataTV3.setVisibility(View.GONE);
        mNoDataBtn.setVisibility(View.GONE);
        mNoDataTV1.setTextColor(getResources().getColor(R.color.c_848689));
        mNoDataImage.setBackgroundResource(R.drawable.y_03);
        mNoDataTV1.setText("网络请求失败");
        mNoDataTV2.setText("请检查您的网络");
        mNoDataTV2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mNoDataView.setTag(Boolean.valueOf(false));
    }

    /**
     * The divider under the title shows only outside search mode and only while the operation bar
     * is gone.
     */
    private void setEmptyDivider() {
        if (!isSearchMode && productOperationLayout.getVisibility() == View.GONE) {
            mEmptyDivider.setVisibility(View.VISIBLE);
        } else {
            mEmptyDivider.setVisibility(View.GONE);
        }
    }
    /**
     * 设置筛选下无结果时的界面
     */

    final void setRequestNoDataText() {
        setEmptyDivider();
        hideNoDataRecommendView();
        startAnimation(0);
        isShowPanel = true;
        mNoDataTV2.setVisibility(View.GONE);
        mNoDataTV3.setVisibility(View.GONE);
        mNoDataBtn.setVisibility(View.GONE);
        mNoDataTV1.setTextColor(getResources().getColor(R.color.c_BFBFBF));
        if (thisActivity != null) {
            JDImageUtils.displayImage(ImageUrlProvider.getInstance().getImageUrl(thisActivity,"aurabundle_favourites.json","y_04"),mNoDataImage);
        }
        mNoDataTV1.setText("抱歉，没有找到符合条件的商品");
        mNoDataView.setTag(Boolean.valueOf(false));
    }

    /***
     * 设置空的界面
     */
    final void setEmptyText() {
        if (isSearchMode) {
            setSearchEmptyText();
        } else {
            setEmptyDivider();
            jdTipLayout.setVisibility(View.GONE);
            favoProductListEmpty.setVisibility(View.VISIBLE);
            favoProductListEmptyTip.setText(thisActivity.getString(R.string.lib_favo_product_nofavogoods, getViewModel().getFavoNotifyConfigState().getChangeText()));
            mNoDataView.setTag(Boolean.valueOf(true));
            FavoNotifyConfigState config = getViewModel().getFavoNotifyConfigState();
            if (config != null) {
                if (config.isRecomConfig()) {
                    try {
                        showNoDataRecommendView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    hideNoDataRecommendView();
                }
                if (mNoDataScrollView != null) {
                    mNoDataScrollView.scrollTo(0, 0);
                }
            }
        }
    }

    /***
     * 搜索模式下的空界面
     */
    private void setSearchEmptyText() {
        mEmptyDivider.setVisibility(View.GONE);
        hideNoDataRecommendView();
        mNoDataTV3.setVisibility(View.GONE);
        mNoDataBtn.setVisibility(View.GONE);
        mNoDataTV1.setTextColor(getResources().getColor(R.color.c_BFBFBF));
        mNoDataTV1.setText("抱歉！");
        mNoDataTV2.setVisibility(View.VISIBLE);
        mNoDataTV1.setTextColor(getResources().getColor(R.color.c_BFBFBF));
        mNoDataTV2.setText("没有找到符合条件的商品");
        mNoDataTV2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if (thisActivity != null) {
            JDImageUtils.displayImage(ImageUrlProvider.getInstance().getImageUrl(thisActivity,"aurabundle_favourites.json","y_04"),mNoDataImage);
        }
        mNoDataView.setTag(Boolean.valueOf(false));
    }

    /**
     * 重置动画所需参数
     */
    private void clearScrollStateRecord() {
        saveItemPosition = 0;
        isShowPanel = false;
        isScrollStart = false;
        isFirstTimeHide = true;
    }

    /**
     * 移动操作layout的动画
     */
    final void move(AbsListView view, View firstVisibleItem) {
        move(view, firstVisibleItem, -titleLayoutHeight);
    }

    /**
     * 滚动状态下的动画
     */
    private void move(AbsListView view, View firstVisibleItem, int maxTop) {
        int value = 0;
        if (firstVisibleItem == null) {
            startAnimation(value);
        } else {
            int firstItemTop = firstVisibleItem.getTop(); // 可见的第一项距顶部高度
            value = (firstItemTop <= 0 ? firstItemTop : 0);
            value = Math.max(value, maxTop);
            startAnimation(value);
        }
    }

    /**
     * 开始动画
     */
    final void startAnimation(int value) {
        startAnimation(value, 0);
    }

    private AccelerateDecelerateInterpolator mADInterpolator;

    /**
     * While the header is neither at rest nor fully hidden, |value| < topLayoutHeight and the
     * list's scroll bar is turned off. For example, a value of -120 with a height of 300 turns it
     * off. From Honeycomb on, the top layout's y property is animated to value and a negative
     * duration is clamped to 0. Older versions shift the layout with top padding.
     */
    @SuppressLint("NewApi")
    private void startAnimation(int value, long duration) {
        if (Log.D) {
            Log.d(TAG, "startAnimation() -->> value = " + value);
            Log.d(TAG, "startAnimation() -->> topLayoutHeight = " + topLayoutHeight);
        }
        int valueAbs = Math.abs(value);
        if (valueAbs >= 0 && valueAbs < topLayoutHeight) {
            wareInfoList.setVerticalScrollBarEnabled(false);
        } else {
            wareInfoList.setVerticalScrollBarEnabled(true);
        }
        if (Log.D) {
            Log.d(TAG, "startAnimation() -->> no return ");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (mADInterpolator == null) {
                mADInterpolator = new AccelerateDecelerateInterpolator();
            }
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(favoTopLayout, "y", value);
            //添加插入器
            objectAnimator.setInterpolator(mADInterpolator);
            //设置持续时间
            objectAnimator.setDuration(duration < 0 ? 0 : duration);
            //开始修改动画
            objectAnimator.start();
        } else {
            favoTopLayout.setPadding(0, value, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.sort_time_view == id) {//最新收藏
            onSortViewClick(1);
            JDMtaUtils.sendCommonData(thisActivity.getBaseContext(),
                    "MyFollow_SortbyDate", "", "", FavoProductFragment.class.getName(), "", "", "", "MyFollow_Main", "");
        } else if (R.id.sort_promotion_view == id) {//促销优先
            onSortViewClick(3);
            JDMtaUtils.sendCommonData(thisActivity.getBaseContext(),
                    "MyFollow_SortbySale", "", "", FavoProductFragment.class.getName(), "", "", "", "MyFollow_Main", "");
        } else if (R.id.sort_depreciate_view == id) {//降价优先
            onSortViewClick(2);
            JDMtaUtils.sendCommonData(thisActivity.getBaseContext(),
                    "MyFollow_SortbyPrice", "", "", FavoProductFragment.class.getName(), "", "", "", "MyFollow_Main", "");
        } else if (R.id.popwindow_filter_view == id) {//分类筛选
            getViewModel().getClassifyFilterList();
        } else if (R.id.popwindow_stock_view == id) {//库存筛选
            getViewModel().getStockFilterList();
        } else if (R.id.jd_tip_product_button == id) {//去逛逛
            DeepLinkCommonHelper.startActivityDirect(thisActivity, "miaoshaactivity", null);
            JDMtaUtils.sendCommonData(thisActivity.getBaseContext(),
                    "MyFollow_ToSeckill", "", "", FavoProductFragment.class.getName(), "", "", "", "MyFollow_Main", "");
        } else if (R.id.product_list_shopcart == id) {//购物车
            final Bundle bundle = new Bundle();
            DeepLinkCommonHelper.startShoppingCartActivity(thisActivity, bundle, true);
            JDMtaUtils.sendCommonData(thisActivity.getBaseContext(),
                    "MyFollow_ToShopcart", "", "", FavoProductFragment.class.getName(), "", "", "", "MyFollow_Main", "");
        } else if (R.id.Batch_delete_attention == id) {//编辑按钮
            cartEditToDelete.setText(thisActivity.getString(R.string.favo_cancel_favorite, FavoNotifyConfigState.getInstance().getChangeText()));
            // Passing the current isEditMode makes each tap flip between edit and normal mode.
            batchCancleDeleteAttention(getFavoGoodsListAdapter().isEditMode());
        } else if (R.id.cart_edit_to_delete == id) {//删除
            isCleanButton = false;
            handleEditOperate();
            JDMtaUtils.sendCommonData(thisActivity.getBaseContext(),
                    "MyFollow_ScaleCancel", "", "", FavoProductFragment.class.getName(), "", "", "", "MyFollow_Main", "");
        } else if (R.id.home_to_top == id) {//回到顶部
            if (wareInfoList != null) {
                wareInfoList.setSelection(0);
                JDMtaUtils.sendCommonData(thisActivity.getBaseContext(),
                        "MyFollow_BackToTop", "", "", FavoProductFragment.class.getName(), "", "", "", "MyFollow_Main", "");
            }
        } else if (R.id.favo_search == id) {//搜索
            setCleanBtnState(false);
            showSearchTitle();
        }

    }

    /**
     * Clears only the stock filter booleans. The filter labels and the other selection flags are
     * reset by batchDeletResetState.
     */
    final void resetState() {
        isStock = false;
        isOffline = false;
        isFromStock = false;
    }


    /**
     * The chosen filter is kept in the fields isStock, isFromStock and isOffline, which the clean
     * button, handleEditOperate and a later sort read. Stock state codes sent onward are 0 for
     * all, 1 for in stock, 2 for out of stock, and 3 for offline. The offline check runs last, so
     * it overrides 1 or 2 when isIsOffline is true.
     */
    final void onStockFilterViewClick(int filterType, boolean isStock, boolean isIsOffline, boolean isFromStock, int giftType, ArrayList<Stock> stocks) {
        this.isStock = isStock;
        this.isOffline = isIsOffline;
        this.isFromStock = isFromStock;
        setCleanBtnState(false);
        int stockState = 0;
        // The all-stock choice clears the filter mark and restores the default label. Any other
        // choice keeps the mark on.
        if (filterType != STOCK_ALL) {
            isSelectStock = true;
        } else {
            isSelectStock = false;
            stockState = 0;
            popwindowStockText.setText(getString(R.string.favo_product_stock));
        }
        //关闭popupwindow
        popupWindowStock.dismiss();

        if (isFromStock) {//ng
            if (isStock) {//有货
                stockState = 1;
                //设置title文字
                popwindowStockText.setText(getString(R.string.favo_product_stock_hasproduct));
            } else {//noProduct
                stockState = 2;
                //设置title文字
                popwindowStockText.setText(getString(R.string.favo_product_stock_noproduct));
                // 设置清理失效商品按钮名称
                getFavoGoodsListAdapter().cleanButtonText = getString(R.string.favo_clean_ng_product);
            }
        }
        if (isIsOffline) {
            stockState = 3;
            popwindowStockText.setText(getString(R.string.favo_product_stock_isoffline));
            // 设置清理失效商品按钮名称
            getFavoGoodsListAdapter().cleanButtonText = getString(R.string.favo_clean_isoffline_product);
        }
        getViewModel().productClassifyList(0, stockState);
        //发送网络请求
        getViewModel().setStockStateNumber(stockState);
        // The stock code goes into both the classify request and the list reload, so the category
        // counts and the list follow the same stock filter.
        getViewModel().updateFavoListByFilterTab(getViewModel().getStockRefreshId(), FavoProductViewModel.sortKey, isStock, isFromStock, null, isIsOffline);

        // giftType indexes into stocks, so a value outside the list throws. State code 2 with a
        // count of 5 is sent as "2_5".
        int filterTypeCount = stocks.get(giftType).getCount();
        String strMta = String.valueOf(stockState) + "_" + String.valueOf(filterTypeCount);
        JDMtaUtils.sendCommonData(getActivity(),
                "MyFollow_Stock", strMta, "", FavoProductFragment.class.getName(), "", "", "", "MyFollow_Main", "");

    }

    /**
     * Clicking the active sort does nothing. Otherwise the shared key changes, the sort views are
     * marked again, the list and recommendations are emptied and reloaded with the current
     * category and stock filters. For example, switching from newest (1) to price drop (2) empties
     * the rows before the new request.
     */
    private void onSortViewClick(int sortType) {
        if (FavoProductViewModel.sortKey == sortType) {
            return;
        }
        FavoProductViewModel.sortKey = sortType;
        markSortView(FavoProductViewModel.sortKey);
        // 继续加载更多数据
        mHasMore = true;
        recommendProductManager.clearRecommendData();
        recommendProductManager.reSet();
        getFavoGoodsListAdapter().clearProducts();
        getFavoGoodsListAdapter().notifyDataSetChanged();
        // 发送网络请求
        getViewModel().updateFavoListByFilterTab(getProductCategoryId(), FavoProductViewModel.sortKey, isStock, isFromStock, null, isOffline);
    }

    /**
     * Posted so it runs after the result delivery. Outside portrait, a result other than
     * SHOW_TOP_VIEW skips the list reset, and the reset also skips FavoSearchHistoryFragment
     * instances. The reset sorts by newest, shows the goods screen, copies the three follow-change
     * flags from the bundle and reloads, except in FavoKeyWordResultFragment. After that, other
     * fragments post the switch-to-keyword-result event and stop. A keyword-result fragment
     * selects the goods tab, hides search and, for a product result that is not the first keyword,
     * posts the switch-to-product event.
     */
    public void activityResultShow(int requestCode, final int resultCode, final Bundle bundle) {
        post(new Runnable() {
            @Override
            public void run() {
                if (thisActivity == null || thisActivity.getOrientation() == Configuration.ORIENTATION_PORTRAIT
                        || resultCode == FavoProductFragment.SHOW_TOP_VIEW) {
                    if (!(FavoProductFragment.this instanceof FavoSearchHistoryFragment)) {
                        setSortKey(1);
                        markSortView(1);
                        showGoodsTab();
                        // 是否在结果页面关注
                        if (bundle != null) {
                            FavoProductFragment.setHasAddFavorite(bundle.getBoolean("hasAddFavorite"));
                            FavoProductFragment.setHasCacelFavorite(bundle.getBoolean("hasCacelFavorite"));
                            FavoProductFragment.setIsCartToFavorite(bundle.getBoolean("isCartToFavorite"));
                        }
                        if (!(FavoProductFragment.this instanceof FavoKeyWordResultFragment)) {
                            post(new Runnable() {
                                public void run() {
                                    if (wareInfoList != null) {
                                        wareInfoList.resetLoadMore();
                                    }
                                    getViewModel().setRefresh(false);
                                    recommendProductManager.clearRecommendData();
                                    recommendProductManager.reSet();
                                    getViewModel().getMyCollect(false,thisActivity);
                                }
                            });
                        }
                    }
                }
                // 从结果收藏列表显示
                if(!(FavoProductFragment.this instanceof FavoKeyWordResultFragment)){
                    EventBus.getDefault().post(new BaseEvent("favo_fragment_switch_show_key_result",bundle));
                    return;
                }
                goodsTab.setSelected(true);
                shopTab.setSelected(false);
                BaseEvent event = new BaseEvent("favo_fragment_hide_search",bundle);
                EventBus.getDefault().post(event);
                if (bundle != null && !bundle.getBoolean("favo_is_mof",false) && !bundle.getBoolean("is_first_key_word",false)) {//非店铺
                    EventBus.getDefault().post(new BaseEvent("favo_fragment_switch_show_product",bundle));
                }
            }
        });
    }

    /**
     * The same portrait and result code check as activityResultShow, but the reload runs for every
     * fragment type that passes it. A keyword-result fragment then posts the switch-to-product
     * event for a bundle without the store flag. Others post the switch-to-keyword-result event.
     */
    public void searchHideAction(int requestCode, final int resultCode, final Bundle bundle) {
        post(new Runnable() {
            @Override
            public void run() {
                if ((thisActivity == null || thisActivity.getOrientation() == Configuration.ORIENTATION_PORTRAIT || resultCode == FavoProductFragment.SHOW_TOP_VIEW)
                        && !(FavoProductFragment.this instanceof FavoSearchHistoryFragment)) {
                    setSortKey(1);
                    markSortView(1);
                    showGoodsTab();
                    if (bundle != null) {
                        FavoProductFragment.setHasAddFavorite(bundle.getBoolean("hasAddFavorite"));
                        FavoProductFragment.setHasCacelFavorite(bundle.getBoolean("hasCacelFavorite"));
                        FavoProductFragment.setIsCartToFavorite(bundle.getBoolean("isCartToFavorite"));
                    }
                    getViewModel().setRefresh(false);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            recommendProductManager.clearRecommendData();
                            recommendProductManager.reSet();
                            getViewModel().getMyCollect(false,thisActivity);
                        }
                    });
                }
                if (FavoProductFragment.this instanceof FavoKeyWordResultFragment) {
                    if (bundle != null && !bundle.getBoolean("favo_is_mof")) {//非店铺
                        EventBus.getDefault().post(new BaseEvent("favo_fragment_switch_show_product",bundle));
                    }
                } else {
                    EventBus.getDefault().post(new BaseEvent("favo_fragment_switch_show_key_result",bundle));
                }
            }
        });
    }

    /**
     * Puts the tab selection back on goods and hides the red point before the fragment shows. It
     * is safe to call before the views are bound because of the null checks.
     */
    public void beforeShowing() {
        if (tabGroup != null) {
            goodsTab.setSelected(true);
            shopTab.setSelected(false);
        }
        if (shopRedPoint != null) {
            shopRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Posted through the given activity. The product is removed only when the last argument is
     * false, and the adapter is notified in both cases. It does nothing after onDetach has nulled
     * the list.
     */
    private void removeCanceledProduct(final FavoGoodsListAdapter goodadapter, final IMyActivity iActivity, final MyFavoProduct product, final boolean isSuccess) {
        if (goodadapter != null) {
            iActivity.post(new Runnable() {
                public void run() {
                    if (wareInfoList != null) {
                        if (!isSuccess) {
                            goodadapter.remove(product);
                        }
                        goodadapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Three outcomes. A cancel result just refreshes the list, because removeCanceledProduct
     * receives true, and shows msg. A success removes the row, because it receives false, and
     * shows cancelMsg. A failure only shows cancelMsg with the failure toast type.
     */
    public void showCancelProduct(boolean isSuccess, String cancelMsg, boolean isCacel, String msg) {
        if (isCacel) {
            removeCanceledProduct(getFavoGoodsListAdapter(), thisActivity, getViewModel().getCancaledProduct(), isCacel);
            ToastUtils.showToastInCenter(thisActivity, (byte) 2, msg, 0);
            return;
        }
        if (isSuccess) {
            removeCanceledProduct(getFavoGoodsListAdapter(), thisActivity, getViewModel().getCancaledProduct(), isCacel);
            if (mHasMore) {
                // One more product is requested only while more pages exist. addProductWhenCancel
                // then appends it unless it is already listed.
                getViewModel().addOneProduct(isSearchMode, mSearchKeyWord, isStock);
            }
            ToastUtils.showToastInCenter(thisActivity, (byte) 2, cancelMsg, 0);
        } else {
            ToastUtils.showToastInCenter(thisActivity, (byte) 1, cancelMsg, 0);
        }
    }

    public void showCancelProductNetworkError() {
        ToastUtils.showToastWithNetworkAvailable(thisActivity, "取消关注失败");
    }

    /**
     * Returns null before onAttach and after onDetach. initViews passes it to the recommendation
     * manager as a BaseActivity.
     */
    public Activity getCurrentActivity() {
        return thisActivity;
    }

    /**
     * The four setters below write straight into the view model's config state. They throw if that
     * state is null.
     */
    public void setIsNotify(boolean notify) {
        getViewModel().getFavoNotifyConfigState().setNotify(notify);
    }

    public void setSimilarConfig(boolean similarConfig) {
        getViewModel().getFavoNotifyConfigState().setSimilarConfig(similarConfig);
    }

    public void setRecomConfig(boolean recomConfig) {
        getViewModel().getFavoNotifyConfigState().setRecomConfig(recomConfig);
    }

    public void setStoreNotifyConfig(boolean storeNotifyConfig) {
        getViewModel().getFavoNotifyConfigState().setStoreNotifyConfig(storeNotifyConfig);
    }

    /**
     * True when either the list or the empty screen is visible, which is when a first result has
     * been shown.
     */
    public boolean isContentShowed() {
        return (wareInfoList != null && wareInfoList.getVisibility() == View.VISIBLE)
                || (mNoDataView != null && mNoDataView.getVisibility() == View.VISIBLE);
    }

    public void notifyDataSet() {
        if (getFavoGoodsListAdapter() != null) {
            getFavoGoodsListAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The toast uses the application context, so it still shows after the activity is gone. It is
     * shown only when an adapter exists, together with a list refresh.
     */
    public void showToastInCenter(boolean isSuccess, String cancelMsg) {
        if (getFavoGoodsListAdapter() != null) {
            getFavoGoodsListAdapter().notifyDataSetChanged();
            ToastUtils.showToastInCenter(BaseApplication.getInstance(), isSuccess ? (byte) 2 : (byte) 1, cancelMsg, 0);
        }
    }

    public void showToast(String msg) {
        if (thisActivity != null) {
            Toast.makeText(thisActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Search results always show the list. The back-to-top button is hidden and scroll tracking
     * starts fresh.
     */
    public void showListViewInSearchMode() {
        mNoDataView.setVisibility(View.GONE);
        mNoDataImage.setBackgroundResource(R.drawable.none);
        if (homeToTop != null) {
            homeToTop.setVisibility(View.GONE);
        }
        clearScrollStateRecord();
        wareInfoList.setVisibility(View.VISIBLE);
    }

    /**
     * Once cleared, showGoodsTab stops starting the login-gated first load and only picks a screen
     * from the adapter's rows.
     */
    public void setRunnableNull() {
        if (runnable != null) {
            runnable = null;
        }
    }

    public boolean isbProductNetError() {
        return getViewModel().isbProductNetError();
    }

    public FavoGoodsListAdapter getFavoGoodsListAdapter() {
        return getViewModel().getmFavoGoodsListAdapter();
    }

    public FavoProductListState getFavoProductListState() {
        return getViewModel().getProductListState();
    }

    public String getProductCategoryId() {
        return getViewModel().getProductCategoryId();
    }

    /**
     * Forwarded only while no tab change is pending.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!isTabChange) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        isTabChange = false;
        scrollListener.onScrollStateChanged(view, scrollState);
    }

    /**
     * Runs the first, non-paged load. showGoodsTab hands it to the login helper while it is
     * non-null.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            getViewModel().getMyCollect(false,thisActivity);
        }
    };

    /**
     * Gates the scroll-triggered load and the one-product fill after a cancel. A full page of 10
     * or more rows keeps it true, and a shorter or empty page sets it false.
     */
    boolean mHasMore = true;

    /**
     * Slides the top layout out while the content moves up and back in while it moves down, and
     * starts paging when the last item is reached.
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (Log.D) {
                Log.d(TAG, "AbsListView.OnScrollListener() -->> onScrollStateChanged ");
            }
            // When the panel is locked (isShowPanel), the header is left alone, but the paging
            // check below still runs.
            if (!isShowPanel) {
                int scrollY = view.getFirstVisiblePosition();
                if (Log.D) {
                    Log.d(TAG, "onScrollStateChanged() -->> scrollY " + scrollY);
                    Log.d(TAG, "onScrollStateChanged() -->> saveItemPosition " + saveItemPosition);
                    Log.d(TAG, "onScrollStateChanged() -->> isScrollStart " + isScrollStart);
                    Log.d(TAG, "onScrollStateChanged() -->> scrollState " + scrollState);
                    Log.d(TAG, "onScrollStateChanged() -->> visibleItemCount " + view.getChildAt(0));
                    Log.d(TAG, "onScrollStateChanged() -->> scrollY " + scrollY);
                }

                // On fling or idle, once scrolling has started, the header settles to the first
                // visible row's offset. That happens only when the first visible position is a
                // product row, not a header or footer. Otherwise the header snaps back to 0.
                if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_IDLE) {
                    if (isScrollStart) {
                        if (scrollY >= ((ListView) view).getHeaderViewsCount()
                                && scrollY < view.getCount() - ((ListView) view).getFooterViewsCount()) {
                            View firstView = view.getChildAt(0);
                            move(view, firstView);
                        } else {
                            move(view, null);
                        }
                        saveItemPosition = scrollY;
                    }
                }

            }

            //加载更多的判断
            if (mHasMore && view != null && view.getLastVisiblePosition() >= view.getCount() - 1) {
                if (!getViewModel().getRefresh()) {
                    getViewModel().setRefresh(true);
                    getViewModel().getMyCollect(true,thisActivity);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int itemScrollY = view.getFirstVisiblePosition();
            int value = 0;
            if (Log.D) {
                Log.d(TAG, "AbsListView.OnScrollListener() -->> onScroll isShowPanel = " + isShowPanel + " isScrollStart = " + isScrollStart);
                Log.d(TAG, "onScroll() -->> isScrollStart " + isScrollStart);
                Log.d(TAG, "onScroll() -->> saveItemPosition " + saveItemPosition);
                Log.d(TAG, "onScroll() -->> itemScrollY " + itemScrollY);
            }
            //getHeaderViewsCount():获取头部headerView的数目
            if (!isShowPanel && itemScrollY != ((ListView) view).getHeaderViewsCount()) {
                if (Log.D) {
                    Log.d(TAG, "onScroll() -->> totalItemCount " + totalItemCount);
                    Log.d(TAG, "onScroll() -->> itemScrollY " + itemScrollY);
                    Log.d(TAG, "onScroll() -->> visibleItemCount " + visibleItemCount);
                }

                // On versions before Honeycomb, a saved position of 1 is replaced by the current
                // one, so no direction change is detected on that step.
                if (saveItemPosition == 1) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        saveItemPosition = itemScrollY;
                    }
                }

                if (saveItemPosition != itemScrollY) {
                    isScrollStart = true;
                    value = 0;
                    if (itemScrollY > saveItemPosition) { //向上滚动
                        value = -titleLayoutHeight;
                    }
                    if (Log.D) {
                        Log.d(TAG, "onScroll item not null ");

                        Log.d(TAG, "onScroll() -->> value " + value);
                        Log.d(TAG, "onScroll() -->> saveItemPosition " + saveItemPosition);
                    }
                    if (isScrollStart) {
                        if (visibleItemCount > 0) {
                            if (visibleItemCount == 1) {
                                value = 0;
                            }
                            if (Log.D) {
                                Log.d(TAG, "onScroll() -->> value 1 " + value);
                                Log.d(TAG, "onScroll() -->> isScrollStart 1 " + isScrollStart);
                            }
                            //滚动到最底部时
                            if ((itemScrollY + visibleItemCount) == (totalItemCount - ((ListView) view).getFooterViewsCount())) {
                                value = 0;
                                if (Log.D) {
                                    Log.d(TAG, "onScroll() -->> itemScrollY + visibleItemCount " + (itemScrollY + visibleItemCount));
                                }
                            }

                        } else {
                            value = -titleLayoutHeight;
                        }
                        if (Log.D) {
                            Log.d(TAG, "onScroll() -->>  value 2 " + value);
                        }

                    }

                    // The bounds check keeps the first visible position on a product row. Outside
                    // it, move() gets null, which resets the layout to 0.
                    if (isScrollStart) {
                        if (itemScrollY >= ((ListView) view).getHeaderViewsCount()
                                && itemScrollY < view.getCount() - ((ListView) view).getFooterViewsCount()
                                && visibleItemCount > 0) {
                            View firstView = view.getChildAt(0);
                            move(view, firstView, value);
                        } else {
                            move(view, null, value);
                        }
                        saveItemPosition = itemScrollY;
                    }
                } else {
                    // Position unchanged: the header is put back at 0, or hidden when no items are
                    // visible.
                    if (visibleItemCount <= 0) {
                        value = -titleLayoutHeight;
                    }
                    startAnimation(value);
                }
            }
        }
    };

    /**
     * 隐藏按钮
     */
    public void hideShoppingCartBtn() {
        ColorUtils.hide(shopCartImage);
        ColorUtils.hide(cartCount);
    }

    /**
     * 显示购物车按钮
     */
    public void showShoppingCartBtn(MyFavoProduct mSkuProduct, ImageView ivPhoto) {
        if (!isSearchMode && !getFavoGoodsListAdapter().isEditMode()) {
            ColorUtils.show(shopCartImage);
            // 加入购物车动画
            handleShoppingCartAnimation(ivPhoto, mSkuProduct.getImageUrl());
        }
    }

    /**
     * 添加分类筛选
     */
    public void initClassifyFilter() {
        if (popupWindowClassify == null) {
            popupWindowClassify = new JDPullDownPopupWindow(thisActivity);
        }
        if (getViewModel().getProductListState().getCategoryList() != null && getViewModel().getProductListState().getCategoryList().size() <= 0) {
            getViewModel().productClassifyList(0, 0);
        }
        classifyRecycleView = LayoutInflater.from(thisActivity.getApplicationContext()).inflate(R.layout.favo_product_popwindow_filter, null);
        RecyclerView classifyRecyclerView = (RecyclerView) classifyRecycleView.findViewById(R.id.popwindow_filter_recycle);

        classifyRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), RECYCLE_GRID_NUMBER));
        favoProductPopWindowAdapter = new FavoClassifyFilterAdapter(getContext(), getViewModel().getProductListState().getCategoryList(),getViewModel());

        favoProductPopWindowAdapter.setFilterListener(new FavoCategoryFilterListener() {
            @Override
            public void onCuXiaoItemListener(String filter, int categoryCount, int stockCount) {
                //关闭popupwindow
                popupWindowClassify.dismiss();
                // Choosing a category hides the clean button until the reloaded list decides
                // whether it applies.
                setCleanBtnState(false);
                // filter must be numeric, or Integer.parseInt throws. "0" means all categories and
                // turns the filter mark off.
                int intFilter = Integer.parseInt(filter);

                if (intFilter != 0) {
                    isSelectfilter = true;
                } else {
                    isSelectfilter = false;
                }
                // The category choice is sent together with the stock count the adapter reports,
                // so the category counts stay tied to the current stock filter.
                getViewModel().productClassifyList(intFilter, stockCount);

                // The list reload keeps the current sort and stock filter and adds the new
                // category through the classify refresh id.
                getViewModel().updateFavoListByFilterTab(getViewModel().getClassifyRefreshId(), FavoProductViewModel.sortKey, isStock, isFromStock, null, isOffline);
                // 埋点
                String strMta = String.valueOf(intFilter) + "_" + String.valueOf(categoryCount);
                JDMtaUtils.sendCommonData(getActivity(),
                        "MyFollow_Category", strMta, "", FavoProductFragment.class.getName(), "", "", "", "MyFollow_Main" , "");
                // 显示和隐藏分类标题
                if (isSelectfilter) {
                    popWindowfilterText.setTextColor(Color.RED);
                    favoProdcutFilterArrow.setBackgroundResource(R.drawable.favo_select_arrow_up);
                } else {
                    popWindowfilterText.setTextColor(Color.BLACK);
                    favoProdcutFilterArrow.setBackgroundResource(R.drawable.favo_unselect_arrow_down);
                }
            }

            @Override
            public void onCuXiaoItemListener(View view) {

            }
        });
        classifyRecyclerView.setAdapter(favoProductPopWindowAdapter);
        // On close, the label stays red with the raised arrow only while a category other than all
        // is chosen.
        popupWindowClassify.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isSelectfilter) {
                    popWindowfilterText.setTextColor(Color.RED);
                    favoProdcutFilterArrow.setBackgroundResource(R.drawable.favo_select_arrow_up);
                } else {
                    popWindowfilterText.setTextColor(Color.BLACK);
                    favoProdcutFilterArrow.setBackgroundResource(R.drawable.favo_unselect_arrow_down);
                }
            }
        });
    }

    /**
     * The popup opens only after categories have loaded successfully and the state marks them as a
     * classify list. Its height is num × 50dp + 10dp, with num from caculatePWIHeight. For
     * example, num 3 gives 160dp. With no options, each tap flips the label colour instead. A
     * failed load is requested again with (0, 0).
     */
    public void showclassifyFilterView() {
        ArrayList<Category> categories = getViewModel().getProductListState().getCategoryList();
        if(getViewModel().getProductListState().getFreshState()==FavoProductListState.FRESH_LOADED){
            if (categories!=null&&categories.size() > 0&&getViewModel().getProductListState().isClassifyList()) {
                popWindowfilterText.setTextColor(Color.RED);
                favoProdcutFilterArrow.setBackgroundResource(R.drawable.favo_select_arrow_up);
                int num = getViewModel().caculatePWIHeight(getViewModel().getProductListState().getCategoryList().size());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        num * DPIUtil.dip2px(50) + DPIUtil.dip2px(10));
                classifyRecycleView.setLayoutParams(layoutParams);
                popupWindowClassify.addContent(classifyRecycleView);
                popupWindowClassify.showOrClose((View) popWindowfilterText.getParent(), 0, 0);
                favoProductPopWindowAdapter.notifyDataSetChanged();
                JDMtaUtils.sendCommonData(getActivity(),
                        "MyFollow_CategoryArrow", "0", "", FavoProductFragment.class.getName(), "", "", "", "MyFollow_Main", "");
            } else {
                if (isFilterClick) {
                    popWindowfilterText.setTextColor(Color.RED);
                    favoProdcutFilterArrow.setBackgroundResource(R.drawable.favo_select_arrow_up);
                } else {
                    popWindowfilterText.setTextColor(Color.BLACK);
                    favoProdcutFilterArrow.setBackgroundResource(R.drawable.favo_unselect_arrow_down);
                }
                isFilterClick = !isFilterClick;
            }
        }else if(getViewModel().getProductListState().getFreshState()==FavoProductListState.FRESH_FAILED){
            getViewModel().productClassifyList(0, 0);
        }
    }

    /**
     * 添加库存筛选
     */
    public void initStockFilter() {
        if (popupWindowStock == null) {
            popupWindowStock = new JDPullDownPopupWindow(thisActivity);
        }
        getViewModel().favoriteStockState(null);
        stockRecycleView = LayoutInflater.from(thisActivity.getApplicationContext()).inflate(R.layout.favo_product_popwindow_filter, null);
        RecyclerView stockRecyclerView = (RecyclerView) stockRecycleView.findViewById(R.id.popwindow_filter_recycle);

        stockRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), RECYCLE_GRID_NUMBER));

        favoProductStockPopWindowAdapter = new FavoStockFilterAdapter(getContext(), getViewModel().getProductListState().getStockDataList(),getViewModel());
        favoProductStockPopWindowAdapter.setFilterListener(new FavoStockFilterListener() {

            @Override
            public void onCuXiaoItemListener(int filterType, boolean isStock, boolean isIsOffline, boolean isFromStock, int giftType, ArrayList<Stock> stocks) {
                onStockFilterViewClick(filterType, isStock, isIsOffline, isFromStock, giftType, stocks);
            }
        });
        stockRecyclerView.setAdapter(favoProductStockPopWindowAdapter);
        popupWindowStock.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isSelectStock) {
                    popwindowStockText.setTextColor(Color.RED);
                    favoProdcutStockArrow.setBackgroundResource(R.drawable.favo_select_arrow_up);
                } else {
                    popwindowStockText.setTextColor(Color.BLACK);
                    favoProdcutStockArrow.setBackgroundResource(R.drawable.favo_unselect_arrow_down);
                }
            }
        });
    }

    /**
     * Works like the category popup, but with 5dp of padding: num 2 gives 105dp. It does not check
     * the load state, only that stock options exist. showOrClose closes the popup if it is already
     * open.
     */
    public void showStockFilterView() {
        if (getViewModel().getProductListState().getStockDataList().size() > 0) {

            popwindowStockText.setTextColor(Color.RED);
            favoProdcutStockArrow.setBackgroundResource(R.drawable.favo_select_arrow_up);
            int num = getViewModel().caculatePWIHeight(getViewModel().getProductListState().getStockDataList().size());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    num * DPIUtil.dip2px(50) + DPIUtil.dip2px(5));
            stockRecycleView.setLayoutParams(layoutParams);
            popupWindowStock.addContent(stockRecycleView);
            popupWindowStock.showOrClose((View) popwindowStockText.getParent(), 0, 0);
            favoProductStockPopWindowAdapter.notifyDataSetChanged();
            JDMtaUtils.sendCommonData(getActivity(),
                    "MyFollow_StockArrow", "0", "", FavoProductFragment.class.getName(), "", "", "", "MyFollow_Main", "");
        } else {
            if (isStockClick) {
                popwindowStockText.setTextColor(Color.RED);
                favoProdcutStockArrow.setBackgroundResource(R.drawable.favo_select_arrow_up);
            } else {
                popwindowStockText.setTextColor(Color.BLACK);
                favoProdcutStockArrow.setBackgroundResource(R.drawable.favo_unselect_arrow_down);
            }
            isStockClick = !isStockClick;
        }
    }

    /**
     * 展示购物车的数目
     */
    public void showCartCount() {
        if (shopCartImage.getVisibility() == View.VISIBLE) {
            int productCount = ShoppingBaseController.getProductCount();
            handleCartCount(productCount);
        } else {
            cartCount.setVisibility(View.GONE);
        }
    }

    /**
     * 判断购物车的数字
     */
    private void handleCartCount(int productCount) {
        if (!isSearchMode && !getFavoGoodsListAdapter().isEditMode()) {
            if (productCount > 0) {
                cartCount.setVisibility(View.VISIBLE);
                if (productCount >= 100) {
                    cartCount.setText("99+");
                } else {
                    cartCount.setText(String.valueOf(productCount));
                }
            } else {
                cartCount.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The flying image starts at the centre of the tapped image and aims at its top-right corner.
     * The halving uses a right shift. A view of 80×60 at (100, 400) gives a middle of (140, 430)
     * and an end of (180, 400). The picture is drawn with corners rounded at 35dp, and the badge
     * is refreshed when the animation ends.
     */
    private void handleShoppingCartAnimation(ImageView addCartIv, String productPic) {

        int addWidth = addCartIv.getWidth();
        int addHeight = addCartIv.getHeight();
        SimpleDraweeView animImg = new SimpleDraweeView(thisActivity);
        JDDisplayImageOptions options = new JDDisplayImageOptions();
        options.displayer(new JDRoundedBitmapDisplayer(DPIUtil.dip2px(35)));
        JDImageUtils.displayImage(productPic, animImg, options);
        int[] startLocation = new int[2];
        addCartIv.getLocationInWindow(startLocation);

        int[] middleLocation = new int[2];
        middleLocation[0] = startLocation[0] + (addWidth >> 1);
        middleLocation[1] = startLocation[1] + (addHeight >> 1);

        int[] endLocation = new int[2];
        endLocation[0] = startLocation[0] + addWidth;
        endLocation[1] = startLocation[1];
        AnimUtils.startAddCarAnim(thisActivity, animImg, middleLocation,
                endLocation, shopCartImage, new ICarAnimListener() {
                    @Override
                    public void onAnimEnd() {
                        showCartCount();
                    }
                }, 70);
    }

    /**
     * Compared with the result code in activityResultShow and searchHideAction to allow the reset
     * outside portrait.
     */
    private static final int SHOW_TOP_VIEW = 6;


    /**
     * onCreateView and initViews read isSearchMode, so this must be called before the view is
     * created to skip the tabs, the notify config and the first-visit steps.
     */
    public void setSearchMode() {
        isSearchMode = true;
        setCleanBtnState(false);
    }

    /**
     * 我的关注商品 操作区域
     */
    View productOperationLayout;

    final void showProductOperationLayout() {
        productOperationLayout.setVisibility(View.VISIBLE);
        splitLine.setVisibility(View.VISIBLE);
    }

    final void hideProductOperationLayout() {
        productOperationLayout.setVisibility(View.GONE);
        splitLine.setVisibility(View.GONE);
    }

    /**
     * 置顶或取消置顶处理后的事件
     *
     * @param isCancelTop 是否为取消顶部操作
     * @param cancelMsg   取消结果信息
     * @param product     我的关注商品实体
     */
    public void showProductToTop(final String isCancelTop,
                                 final String cancelMsg,
                                 final MyFavoProduct product) {
        // Posted, so the adapter change and the toast happen after the current UI work. A
        // cancel-top always toasts, even when no adapter exists yet.
        post(new Runnable() {
            public void run() {
                // CANCEL_TOP_FLAG means cancel the top position. Any other flag moves the product
                // to the top, and a null product is ignored there without a toast.
                if (TextUtils.equals(isCancelTop, CANCEL_TOP_FLAG)) {
                    ToastUtils.showToastInCenter(thisActivity, (byte) 2, cancelMsg, 0);
                    if (getFavoGoodsListAdapter() != null) {
                        getFavoGoodsListAdapter().cancelTop(product);
                        getFavoGoodsListAdapter().notifyDataSetChanged();
                    }
                } else {
                    if (product == null) {
                        return;
                    }
                    ToastUtils.showToastInCenter(thisActivity, (byte) 2, cancelMsg, 0);
                    if (getFavoGoodsListAdapter() != null) {
                        getFavoGoodsListAdapter().moveToTop(product);
                        getFavoGoodsListAdapter().notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 降价、有货提醒 取消关注、置顶操作处理后的事件
     */
    public void showProductCancleTop(String flag,
                                     String cancelMsg,
                                     int hasMoreCancelProduct) {
        if (TextUtils.equals(flag, CANCEL_TOP_FLAG)) {
            if (hasMoreCancelProduct == 0) {
                getViewModel().updateBatchDeleteFavolist("", true,
                        getViewModel().getIsCategoryIdBatchDelet(), isStock, isOffline, isFromStock);
            } else {
                getFavoProductListState().setmPageIndex(hasMoreCancelProduct);
                loadMoreListener.loadMore();
            }
        }
        ToastUtils.showToastInCenter(thisActivity, (byte) 2, cancelMsg, 0);
    }

    /**
     * The row actions: the price notice opens its page for a result; cancelling, top and the
     * arrival notice go through the view model.
     */
    public void initFavoProductAIListener() {
        // The clean action sets isCleanButton before handleEditOperate, so the clean dialog is
        // used instead of deletion.
        favoProductAIListener = new FavoProductAIListener() {
            @Override
            public void favoFirstLPGuideInVisiable() {
                favoFirstLPGuide.setVisibility(View.GONE);
            }

            @Override
            public void favoProductCleanButton() {
                isCleanButton = true;
                handleEditOperate();
            }

            @Override
            public void favoCancelBtn(MyFavoProduct favoProduct) {
                getViewModel().cancelProduct(favoProduct);
            }

            @Override
            public void favoToTopButtonListener(MyFavoProduct product, int isCancelFalg) {
                getViewModel().setProductTop(product, isCancelFalg);
            }

            @Override
            public void favoProductStoreNotify(String storeIds, MyFavoProduct product) {
                getViewModel().favoriteStoreNotify(storeIds, product);
            }

            @Override
            public void favoProductAddToCart(MyFavoProduct product, ImageView view) {
                addToCart(product, view);
            }

            @Override
            public void favoProductNotifyPrice(Intent intent, int reason) {
                thisActivity.startActivityForResult(intent, reason);
            }
        };
    }

    /**
     * Does nothing when the adapter holds no rows or the fetched product's id is already listed.
     * Otherwise the product is appended as a one-element page. For example, id 42 already in the
     * list means nothing is added.
     */
    public void addProductWhenCancel() {
        if (getFavoGoodsListAdapter() == null || getFavoGoodsListAdapter().getProductList() == null || getFavoGoodsListAdapter().getProductList().size() == 0) {
            return;
        }

        MyFavoProduct product = getViewModel().getProductListState().getmAdddProduct();
        for (MyFavoProduct data : getFavoGoodsListAdapter().getProductList()) {
            if (product != null && data != null && data.getId().equals(product.getId())) {
                return;
            }
        }
        ArrayList<MyFavoProduct> favoProductList = new ArrayList<MyFavoProduct>();
        favoProductList.add(product);
        getFavoGoodsListAdapter().addProducts(favoProductList);
        getFavoGoodsListAdapter().notifyDataSetChanged();
    }

    /**
     * 清理失效商品和类型筛选后刷新，获取个人收藏的数据
     */
    final void updateFavoListByFilterTab() {
        if (wareInfoList != null) {
            removeRecommendProductPageView();
            wareInfoList.resetLoadMore();
        }
        getViewModel().getMyCollect(false,thisActivity);
    }


    /**
     * Adds one unit of the product's SKU. The callback ignores results that are not an
     * AddCartResultSummary.
     */
    public void addToCart(MyFavoProduct favoProduct, final ImageView add2CarIv) {
        ArrayList<CartSkuSummary> carts = new ArrayList<>();
        String skuId = String.valueOf(favoProduct.getId());
        if (!TextUtils.isEmpty(skuId)) {
            CartSkuSummary cart = new CartSkuSummary(skuId, 1);
            carts.add(cart);
            ShoppingBaseController.addMultiProductToCart(thisActivity, carts, null,
                    new ICommonCallback() {
                        @Override
                        public void callBack(Object obj) {
                            if (obj instanceof AddCartResultSummary) {
                                AddCartResultSummary addCartResultSummary =
                                        (AddCartResultSummary) obj;
                                // The cart button and the animation show only when the cart total
                                // actually grew. Each add asks for quantity 1.
                                if (addCartResultSummary.getTotalIncrementCount() > 0) {
                                    showShoppingCartBtn(favoProduct, add2CarIv);
                                }
                            }
                        }
                    }, true, false, false);
        }
    }

    /**
     * While true, the scroll listener leaves the top layout in place. setRequestNoDataText sets
     * it, and clearScrollStateRecord clears it.
     */
    boolean isShowPanel = false;

    /**
     * Row actions that the list adapter reports back to this fragment. initFavoProductAIListener
     * implements it, and FavoCuXiaoAdapterListener receives it.
     */
    public interface FavoProductAIListener {

        /**
         * 降价通知接口
         */
        public void favoProductNotifyPrice(Intent intent, int reason);

        /**
         * 到货通知接口
         */
        public void favoProductStoreNotify(String storeIds, MyFavoProduct product);

        /**
         * 置顶按钮监听接口
         */
        public void favoToTopButtonListener(MyFavoProduct product, int isCancelFalg);

        /**
         * 取消关注按钮接口
         */
        public void favoCancelBtn(MyFavoProduct favoProduct);

        /**
         * 清理失效的商品
         */
        public void favoProductCleanButton();

        /**
         * 点击添加商品
         */
        public void favoProductAddToCart(MyFavoProduct favoProduct, ImageView add2CarIv);

        /**
         * 隐藏首次进入的引导图
         */
        public void favoFirstLPGuideInVisiable();

    }

    /**
     * Item callbacks for the product adapter. onCuXiaoItemListener holds a
     * FavoCuXiaoAdapterListener as its implementation, which is handed to the view model together
     * with the list.
     */
    public interface OnAdapterItemListener {

        public void CuXiaoExpandItemListener(View view);

        public void favolistItemListener(View view);

        public void favolistCuXiaoItemListener(View view);

        /**
         * 清理失效商品按钮的提示
         */
        public void favoProductCleanButton();

        public void favoToProductDetail(MyFavoProduct product, int type, int operate);

        /**
         * Returns a boolean, so the implementation can report whether the long click was handled.
         */
        public boolean favoOnLongClickListener(MyFavoProduct favoProduct, int type, boolean isLongclick, boolean isHot);

    }
}
