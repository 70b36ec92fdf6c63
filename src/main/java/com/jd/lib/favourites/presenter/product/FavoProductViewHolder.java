/*
 * Fills one list row with a favourite product: image, name, price, action buttons, a sold-out
 * overlay, a promotion block that can be collapsed or expanded, installment details and a row of
 * badges that compete for width. bindProduct does all of the work. It first sets text and
 * visibility. It then measures the price and the available width and hides badges in a fixed
 * priority order: plus, diff-price, car, mobile, coupon. Clicks go to the OnAdapterItemListener,
 * which reads the product, position or this holder from view tags. The adapter supplies a shared
 * sale buffer, the inflater, the wide-layout flag and the product list. FavoNotifyConfigState and
 * the static FavoProductViewModel.sortKey add global switches.
 */
package com.jd.lib.favourites.presenter.product;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.favourites.R;
import com.jd.lib.favourites.common.utils.ColorUtils;
import com.jd.lib.favourites.engine.entity.MyFavoProduct;
import com.jd.lib.favourites.engine.state.FavoNotifyConfigState;
import com.jd.lib.favourites.presenter.viewmodel.FavoProductViewModel;
import com.jd.lib.favourites.view.fragment.FavoProductFragment;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.unification.uniconfig.UnIconConfigHelper;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.utils.DPIUtil;
import com.weltetia.jdsdk.utils.FontsUtil;
import com.weltetia.sdk.jfsprovider.ImageUrlProvider;

import java.util.LinkedList;
import java.util.List;

/**
 * Caches the row's child views once per inflated row. Because RecyclerView reuses rows,
 * bindProduct sets visibility explicitly in both branches of most checks, so state from a
 * previously shown product does not carry over.
 */
public final class FavoProductViewHolder extends RecyclerView.ViewHolder {
	public RelativeLayout itemLayout; // item背景布局
	public ImageView productImage; // 商品图片
	public TextView adWordText; // 商品广告语
	public TextView nameText; // 商品名称
	public TextView priceText; // jd专享价格
    public ImageView mobileVipIcon; // 手机专享图标
    public ImageView addToCartButton; // 加入购物车按钮
	public TextView notifyText; // 提醒降价通知
	public TextView similarText; // 查看相似商品
	public TextView stockStatusText; // 商品无货状态
    public View noStockLayer; // 无货时商品图片上的遮罩
    public ImageView soldOutIcon; // 商品售罄标签
	public LinearLayout cuxiaoListLayout; // 促销展开布局
    public RelativeLayout productLayout; // 第一行促销和收起按钮容器
    public View cuxiaoArrowLayout; // 箭头容器
    public ImageView cuxiaoArrowImage; // 箭头图标
    public TextView cuxiaoLabel; // 促销标签
    public TextView cuxiaoText; // 促销内容
	public RelativeLayout cuxiaoRelativeLayout; // 第二行容器
	public RelativeLayout cuxiaoArrowUpLayout; // 箭头收起按钮容器
	public View dividerView; // 分割线
    
    public LinearLayout selectLayout; // 选择容器
    public CheckBox selectCheckBox; // 多选框
    public ImageView couponsIcon; // 优惠券icon
    public RelativeLayout jiangjiaLabelLayout; // 降价
    public TextView jiangjiaLabelText; // 降价文案
    public ImageView toTopIcon; // 排序置顶
	public LinearLayout stageLayout; // 分期容器
	public TextView multiStageLabel; // 分期最低
	public TextView stageNumberText; // 分期标签
	public RelativeLayout plusLayout; // plus会员容器
	public TextView plusPriceText; // plus会员价格
	public ImageView plusLabelIcon; // plus标签
	public ImageView carInfoIcon; // 车型标签

    public FavoProductViewHolder(View itemView) {
        super(itemView);

        itemLayout = (RelativeLayout) itemView.findViewById(R.id.item);
        productImage = (ImageView) itemView.findViewById(R.id.product_item_image);
        adWordText = (TextView) itemView.findViewById(R.id.product_item_adword);
        nameText = (TextView) itemView.findViewById(R.id.product_item_name);
        priceText = (TextView) itemView.findViewById(R.id.product_item_jdPrice);
        mobileVipIcon = (ImageView) itemView.findViewById(R.id.favo_mobile_vip);
        addToCartButton = (ImageView) itemView.findViewById(R.id.add_to_cart_button);
        notifyText = (TextView) itemView.findViewById(R.id.notification_for_depreciate);
        similarText = (TextView) itemView.findViewById(R.id.similar_goods);
        stockStatusText = (TextView) itemView.findViewById(R.id.product_stock_status);
        noStockLayer = itemView.findViewById(R.id.product_item_no_stock_layer);
        soldOutIcon = (ImageView) itemView.findViewById(R.id.product_stock_soldout_view);
        cuxiaoListLayout = (LinearLayout) itemView.findViewById(R.id.favo_product_cuxiao_layout);
        productLayout = (RelativeLayout) itemView.findViewById(R.id.product_layout);
        cuxiaoArrowLayout = itemView.findViewById(R.id.cuxiao_arrow_image_layout);
        // Scoped lookup: the arrow image is found under cuxiaoArrowLayout rather than the whole
        // item view.
        cuxiaoArrowImage = (ImageView) cuxiaoArrowLayout.findViewById(R.id.cuxiao_arrow_image);
        cuxiaoLabel = (TextView) itemView.findViewById(R.id.product_cuxiao_label);
        cuxiaoText = (TextView) itemView.findViewById(R.id.product_cuxiao_textview);
        cuxiaoRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.favo_product_cuxiao_relativelayout);
        cuxiaoArrowUpLayout = (RelativeLayout) itemView.findViewById(R.id.cuxiao_arrow_up_image_layout);
        dividerView= itemView.findViewById(R.id.view3);
        selectLayout=(LinearLayout)itemView.findViewById(R.id.cart_single_product_select);
        selectCheckBox=(CheckBox)itemView.findViewById(R.id.cart_single_product_cb);
        jiangjiaLabelLayout=(RelativeLayout)itemView.findViewById(R.id.product_cuxiao_jiangjia_label_layout);
        jiangjiaLabelText=(TextView)itemView.findViewById(R.id.product_cuxiao_jiangjia_label_T);
        couponsIcon = (ImageView) itemView.findViewById(R.id.product_cuxiao_Coupons);
        toTopIcon = (ImageView) itemView.findViewById(R.id.product_to_top);
        stageLayout = (LinearLayout) itemView.findViewById(R.id.product_stage_layout);
        multiStageLabel = (TextView) itemView.findViewById(R.id.product_multistage_label);
        stageNumberText = (TextView) itemView.findViewById(R.id.product_stage_stagenumber);
        plusLayout = (RelativeLayout) itemView.findViewById(R.id.product_plus_layout);
	    plusPriceText = (TextView) itemView.findViewById(R.id.product_plus_price);
	    plusLabelIcon = (ImageView) itemView.findViewById(R.id.product_plus_label);
	    carInfoIcon=(ImageView) itemView.findViewById(R.id.product_carInfo_label);
	}

	/**
	 * isOpen means multi-select mode, which hides notify, cart and similar and shows the checkbox.
	 * position feeds the view tags and the last-row divider check. options may be null. view is
	 * the clickable row root that gets the tap and long-press handlers at the end.
	 */
	public final void bindProduct(final Context context, final MyFavoProduct product, final int position,
                             final FavoGoodsListAdapter adapter, JDDisplayImageOptions options, boolean isOpen,
                             final FavoProductFragment.OnAdapterItemListener listener,
                             final boolean isMyFavouriteActivity, final View view) {

        // 设置图片
        String imageUrl = product.getImageUrl();
        if (null != productImage) {
            boolean isSameUrl = false;
            // R.id.favo_url holds the URL last loaded into this ImageView by an earlier bind. It
            // lets a recycled row tell whether it is showing the same product image again.
            Object url = productImage.getTag(R.id.favo_url);
            if (null != url && url instanceof String && url.equals(imageUrl)) {
                isSameUrl = true;
            }
            if (null != options) {
                // Same URL with a drawable already present means the reload keeps the current
                // picture instead of blanking it first. The options object comes from the caller
                // and may be shared, so the flag is set on every call in both directions.
                if ((null != productImage.getDrawable()) && isSameUrl) {
                    options.resetViewBeforeLoading(false);
                } else {
                    options.resetViewBeforeLoading(true);
                }
                JDImageUtils.displayImage(imageUrl, productImage, options);
            } else {
                JDImageUtils.displayImage(imageUrl, productImage);
            }
            // The tag is written after the display call so that the next bind of this holder
            // compares against this URL.
            productImage.setTag(R.id.favo_url, imageUrl);
        }
        // 设置广告语
        adWordText.setText(product.getAdWord());
        // 设置商品名称
        nameText.setText(product.getName());
        // The color is applied only when non-empty and accepted by ColorUtils, because
        // Color.parseColor throws IllegalArgumentException on a malformed string.
        if (!TextUtils.isEmpty(product.nameColor)) {
            if (ColorUtils.isValidColor(product.nameColor)) {
                nameText.setTextColor(Color.parseColor(product.nameColor));
            }
        }

        if (!TextUtils.isEmpty(product.priceColor)) {
            if (ColorUtils.isValidColor(product.priceColor)) {
                priceText.setTextColor(Color.parseColor(product.priceColor));
            }
        }
        // 设置商品京东价格
        String jdPriceStr = product.getPrice();
        boolean isNoPrice = TextUtils.isEmpty(jdPriceStr) || jdPriceStr.equals("暂无报价");
        // 设置超值换购,加价购显示条件 plus会员信息
        boolean isShowPlusDiffpriceCarinfo = TextUtils.isEmpty(product.presellText) && !TextUtils.isEmpty(
                product.getPrice()) && !"暂无报价".equals(product.getPrice());
        //展示通知降价/降价通知
        FavoNotifyConfigState state = FavoNotifyConfigState.getInstance();
        // The label text doubles as the presale marker read by the promotion code further down.
        // The color is applied only when valid.
        if (!TextUtils.isEmpty(product.labelText)) {
            stockStatusText.setVisibility(View.VISIBLE);
            stockStatusText.setText(product.labelText);
            if (ColorUtils.isValidColor(product.labelColor) && !TextUtils.isEmpty(product.labelColor)) {
                stockStatusText.setTextColor(Color.parseColor(product.labelColor));
            }
        } else {
            stockStatusText.setVisibility(View.GONE);
            stockStatusText.setText("");
        }
        // 无货到货通知(门店通知)
        if (product.showStoreNotify == 1 && state.isStoreNotifyConfig() && !isOpen) {
            notifyText.setVisibility(View.VISIBLE);
            notifyText.setText(context.getString(R.string.favo_notify_stock_text));
	        if (!adapter.isWideLayout() ) {
		        notifyText.setTextColor(context.getResources().getColor(com.weltetia.common.R.color.button_e_font_color));
	        }
            // Custom store text replaces the default only when storeNotify is 1 and the text is
            // non-null. An empty storeText would still be shown as an empty label.
            if (product.storeNotify == 1 && product.storeText != null) {
                notifyText.setText(product.storeText);
            }else {
	            notifyText.setText(context.getString(R.string.favo_notify_stock_text));
            }
            // The listener gets only the clicked view, so it reads the product and position back
            // from these tags.
            notifyText.setTag(R.id.favo_product, product);
            notifyText.setTag(R.id.favo_position, position);
            notifyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.favolistItemListener(v);
                }
            });

        } else if (product.showPriceNotify == 1 && state.isNotify() && !isOpen) {
            // 设置通知降价
            notifyText.setVisibility(View.VISIBLE);
            notifyText.setText(context.getString(R.string.favo_notify_price_text));

            if (product.priceNotify == 1) {
	            // In the wide layout, priceText from the server replaces the default string when
	            // present. The narrow layout always uses the shorter resource string in red.
	            if (adapter.isWideLayout()) {
		            if(TextUtils.isEmpty(product.priceText)){
			            notifyText.setText(context.getString(R.string.favo_notify_price_text));
		            }else{
			            notifyText.setText(product.priceText);
		            }
	            }else {//小尺寸下显示"降价通知"文案，颜色变为红色
		            notifyText.setText(context.getString(R.string.favo_notify_small_width_price_text));
		            notifyText.setTextColor(context.getResources().getColor(R.color.font_red));
	            }
            }  else if(!adapter.isWideLayout()){
	            notifyText.setTextColor(context.getResources().getColor(com.weltetia.common.R.color.button_e_font_color));
            }
            // Same tag contract as the store-notify branch, so one listener method handles both
            // notify variants.
            notifyText.setTag(R.id.favo_product, product);
            notifyText.setTag(R.id.favo_position, position);
            notifyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.favolistItemListener(v);
                }
            });
        } else {
            notifyText.setVisibility(View.GONE);
        }
        // 设置加入购物车
	    JDImageUtils.displayImage(ImageUrlProvider.getInstance().getImageUrl(context, "aurabundle_favourites.json", "favo_add_to_cart_button"), addToCartButton);
        // Installment products never get the cart button. Along with the product, the product
        // image view is tagged onto the button for the listener.
        if (product.showCart == 1 && !isOpen && state.isShoppingcartswitch()  && product.useByStage == null) {
            addToCartButton.setVisibility(View.VISIBLE);
            addToCartButton.setTag(R.id.favo_product, product);
            addToCartButton.setTag(R.id.favo_product_image, productImage);
            addToCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.favolistItemListener(v);
                }
            });
        } else {
            addToCartButton.setVisibility(View.GONE);
        }
        // 设置查看相似商品
        if (product.showSimilar == 1 && state.isSimilarConfig() && !isOpen) {
            similarText.setVisibility(View.VISIBLE);
            similarText.setTag(R.id.favo_product, product);
            similarText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.favolistItemListener(v);
                }
            });
        } else {
            similarText.setVisibility(View.GONE);
        }
        // A non-empty noStockUrl is used as an icon key. If applyIconBitmap finds no bitmap it
        // hides soldOutIcon again, but the dimming layer stays visible.
        if (!TextUtils.isEmpty(product.noStockUrl)) {
            //售罄中
            noStockLayer.setVisibility(View.VISIBLE);
            soldOutIcon.setVisibility(View.VISIBLE);
            applyIconBitmap(soldOutIcon, product.noStockUrl);
        } else {
            noStockLayer.setVisibility(View.GONE);
            soldOutIcon.setVisibility(View.GONE);
        }

        // 促销列表
        int cuxiaoCount = 0;
        // saleCount only decides whether buildSalesList runs. The rows then depend on its return
        // value, which is capped at 10.
        List<MyFavoProduct.Sale> saleList = product.getSalesList();
        int saleCount = 0;
        if (saleList != null) {
            saleCount = saleList.size();
        }
        // This reads the label text set above, so the label block must run before this point. A
        // presale label suppresses every promotion.
        if (("预售").equals(stockStatusText.getText().toString())) {
            saleCount = 0;
        }
        // When showPromInfo is 0, cuxiaoCount stays 0 even if sales exist, and the final else
        // below hides the whole promotion area.
        if (product.showPromInfo != 0) {
            // With no sales, only the expanded containers are hidden here. The first-row views are
            // hidden by the final else, because cuxiaoCount stays 0.
            if (saleCount == 0) {
                cuxiaoRelativeLayout.setVisibility(View.GONE);
                cuxiaoArrowUpLayout.setVisibility(View.GONE);
            } else {
                // 构建促销列表
                cuxiaoCount = buildSalesList(context, this, saleList, adapter, listener);
            }
        }

        // Two or more promotions: the first row shows the first sale with a down arrow. Tapping
        // either the first row or the second-row container calls CuXiaoExpandItemListener, which
        // receives this holder and the product through tags.
        if (cuxiaoCount > 1) {
            // 展示第一行
            applyIconBackground(cuxiaoLabel, "tab_var_071");
            cuxiaoLabel.setPadding(DPIUtil.dip2px(5), 0, DPIUtil.dip2px(5), 0);
            cuxiaoLabel.setGravity(Gravity.CENTER_VERTICAL);
            // The first sale's text is written unless sortKey is 3 and its label is empty. In that
            // case the label and text are left as this row last had them.
            if (FavoProductViewModel.sortKey != 3 || !TextUtils.isEmpty(saleList.get(0).lable)) {
                cuxiaoLabel.setText(saleList.get(0).lable);
                cuxiaoText.setText(saleList.get(0).value);
            }
            cuxiaoArrowImage.setImageResource(R.drawable.favo_arrow_down);

            // The holder tag lets the expand listener reach this row's views directly instead of
            // rebinding.
            productLayout.setTag(R.id.favo_holder, this);
            productLayout.setTag(R.id.favo_product, product);
            productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.CuXiaoExpandItemListener(v);
                }
            });

            // 设置第一行的容器的点击事件
            cuxiaoRelativeLayout.setTag(R.id.favo_holder, this);
            cuxiaoRelativeLayout.setTag(R.id.favo_product, product);
            cuxiaoRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.CuXiaoExpandItemListener(v);
                }
            });
            // The expanded state is read only here and for the similar-goods margin below. Both
            // multi-select branches below then clear it, so the product always leaves this method
            // collapsed. A later rebind shows the collapsed row unless the expand flag is set again
            // before that bind.
            if (product.isSaleExpand() && !isOpen) {
                productLayout.setVisibility(View.GONE);
                cuxiaoArrowLayout.setVisibility(View.GONE);
                cuxiaoArrowImage.setVisibility(View.GONE);
                cuxiaoRelativeLayout.setVisibility(View.VISIBLE);
                cuxiaoListLayout.setVisibility(View.VISIBLE);
                cuxiaoArrowUpLayout.setVisibility(View.VISIBLE);
            } else {
                productLayout.setVisibility(View.VISIBLE);
                cuxiaoArrowLayout.setVisibility(View.VISIBLE);
                cuxiaoArrowImage.setVisibility(View.VISIBLE);
                cuxiaoArrowImage.setImageResource(R.drawable.favo_arrow_down);
                cuxiaoRelativeLayout.setVisibility(View.GONE);
                cuxiaoListLayout.setVisibility(View.GONE);
                cuxiaoArrowUpLayout.setVisibility(View.GONE);
            }
            // 如果只有一个促销，则需要显示第一个促销的信息，而不是显示的隐藏态
        } else if (cuxiaoCount == 1) {
            applyIconBackground(cuxiaoLabel, "tab_var_071");
            cuxiaoLabel.setPadding(DPIUtil.dip2px(5), 0, DPIUtil.dip2px(5), 0);
            cuxiaoLabel.setGravity(Gravity.CENTER_VERTICAL);
            if (!TextUtils.isEmpty(saleList.get(0).lable)) {
                cuxiaoLabel.setText(saleList.get(0).lable);
                cuxiaoText.setText(saleList.get(0).value);

                productLayout.setVisibility(View.VISIBLE);
                // Only the parsed types accepted by isClickableSaleType get a right arrow and
                // forward taps to favolistCuXiaoItemListener. Other types show as plain text.
                if (isClickableSaleType(saleList.get(0).type)) {
                    cuxiaoArrowLayout.setVisibility(View.VISIBLE);
                    cuxiaoArrowImage.setVisibility(View.VISIBLE);
                    cuxiaoArrowImage.setImageResource(R.drawable.favo_arrow_right);
                    productLayout.setTag(R.id.favo_holder, this);
                    productLayout.setTag(R.id.favo_product, product);
                    productLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.favolistCuXiaoItemListener(v);
                        }
                    });
                } else {
                    cuxiaoArrowLayout.setVisibility(View.GONE);
                    cuxiaoArrowImage.setVisibility(View.GONE);
                }
            } else {
                productLayout.setVisibility(View.GONE);
                cuxiaoArrowLayout.setVisibility(View.GONE);
                cuxiaoArrowImage.setVisibility(View.GONE);
            }
            // The expanded containers are always hidden for a single promotion, since there is
            // nothing to expand.
            cuxiaoRelativeLayout.setVisibility(View.GONE);
            cuxiaoArrowUpLayout.setVisibility(View.GONE);
            cuxiaoListLayout.setVisibility(View.GONE);
        } else {
            productLayout.setVisibility(View.GONE);
            cuxiaoRelativeLayout.setVisibility(View.GONE);
            cuxiaoArrowUpLayout.setVisibility(View.GONE);
            cuxiaoListLayout.setVisibility(View.GONE);
            cuxiaoArrowLayout.setVisibility(View.GONE);
            cuxiaoArrowImage.setVisibility(View.GONE);
        }
        // 调整仅查看相似商品的位置
        if (similarText.getVisibility() == View.VISIBLE) {
            // These casts require similarText to sit directly inside a LinearLayout whose parent
            // is a RelativeLayout. Any other hierarchy throws ClassCastException.
            LinearLayout lay = (LinearLayout) similarText.getParent();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lay.getLayoutParams();
            if (layoutParams != null) {
                // The has-promotion margin applies only when a collapsed promotion row is showing.
                // Both the expanded case and the no-promotion case use the other dimension.
                if ((cuxiaoCount > 0 && !product.isSaleExpand())) {
                    layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.favo_similar_has_cuxiao_margin);
                } else {
                    layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.favo_similar_has_no_cuxiao_margin);
                }
            }
        }
        //根据促销数，动态调整最后一行分割线的topmargin
        RelativeLayout.LayoutParams viewLayoutParams = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
        // The divider's top margin depends only on whether any promotion was counted. Its left
        // margin depends only on multi-select mode.
        if(cuxiaoCount==0){
        	viewLayoutParams.topMargin= context.getResources().getDimensionPixelSize(R.dimen.divider_view_no_cuxiao_topmargin);
        }else{
        	viewLayoutParams.topMargin=context.getResources().getDimensionPixelSize(R.dimen.divider_view_has_cuxiao_topmargin);
        }
        //收藏夹-分割线leftmargin边距，根据多选状态显示不同的宽度
        if(isOpen){
        	viewLayoutParams.leftMargin=context.getResources().getDimensionPixelSize(R.dimen.divider_view_has_cuxiao_leftmargin);
        }else{
        	viewLayoutParams.leftMargin=context.getResources().getDimensionPixelSize(R.dimen.divider_view_no_cuxiao_leftmargin);
        }
        // The last row's divider becomes INVISIBLE, so it keeps its space. For example, with 5
        // products the row at position 4 hides it. If the adapter list is null, the divider keeps
        // its previous visibility.
        if(adapter.getProductList() != null) {
            if (adapter.getProductList().size() == position+1){
                dividerView.setVisibility(View.INVISIBLE);
            }else{
                dividerView.setVisibility(View.VISIBLE);
            }
        }

        // 设置jd专享价格
        String jdPriceSymbolStr;
        // Missing prices show the placeholder. Otherwise the price goes into the pg_home_jdpirce
        // format resource.
        if (isNoPrice) {
            jdPriceSymbolStr = "暂无报价";
        } else {
            jdPriceSymbolStr = context.getString(R.string.pg_home_jdpirce, jdPriceStr);
        }
        try {
            // Presell text fully replaces the price. Its size is applied only when non-zero, and
            // its color only when valid.
            if (!TextUtils.isEmpty(product.presellText)) {
                priceText.setText(product.presellText);
                if (product.presellTextSize != 0) {
                    priceText.setTextSize(product.presellTextSize);
                }
                if (!TextUtils.isEmpty(product.presellTextColor) && ColorUtils.isValidColor(product.presellTextColor)) {
                    priceText.setTextColor(Color.parseColor(product.presellTextColor));
                }
            } else if (!isNoPrice && !TextUtils.isEmpty(jdPriceSymbolStr)){
                // AbsoluteSizeSpan with dip true means 14dp. The first character, and everything
                // from the first '.' to the end, get 14dp, while the integer part keeps the
                // TextView's own size. For example, in a 7-character string with '.' at index 4,
                // indices 0 and 4 to 6 are 14dp.
                SpannableString spannableStr = new SpannableString(jdPriceSymbolStr);
                spannableStr.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int index = jdPriceSymbolStr.indexOf(".");
                if (index != -1) {
                    spannableStr.setSpan(new AbsoluteSizeSpan(14, true), index, jdPriceSymbolStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                priceText.setText(spannableStr);
                FontsUtil.changeTextFont(priceText, 4099);
            } else {
                priceText.setText(jdPriceSymbolStr);
            }
        } catch (Exception e) {
            priceText.setText(jdPriceSymbolStr);
            e.printStackTrace();
        }

        // The multi-select row must get its visibility before getAvailableWidth runs below,
        // because that method subtracts the checkbox width only while it is VISIBLE. priceText
        // must also hold its final text before getPriceWidth measures it.
        if (isOpen) {
            // setOnClickListener earlier made productLayout clickable, so setClickable(false) must
            // come after it to take effect. The arrow goes INVISIBLE rather than GONE, which keeps
            // the row's layout stable. The checkbox mirrors the product's own checked flag.
            selectLayout.setVisibility(View.VISIBLE);
            cuxiaoArrowImage.setVisibility(View.INVISIBLE);
            productLayout.setClickable(false);
            product.setSaleExpand(false);
            if (product.isFavoCheckBoxChecked()) {
                selectCheckBox.setChecked(true);
            } else {
                selectCheckBox.setChecked(false);
            }
        } else {
            // The arrow image is set VISIBLE here even when there are no promotions. It stays
            // unseen then, because its container cuxiaoArrowLayout was set GONE above.
            selectLayout.setVisibility(View.GONE);
            cuxiaoArrowImage.setVisibility(View.VISIBLE);
            productLayout.setClickable(true);
            product.setSaleExpand(false);
        }
        // Example: a 1080px screen at density 3 gives 1080 - 393 - 60 = 627 available. A price
        // measuring 200 leaves 427 for the badges.
        int remainderWidth = getAvailableWidth();
        int favoPriceTextWidht = getPriceWidth();
        // When either width is unknown the remainder is 0. The plus row then skips its width check
        // and stays visible. The diff-price, car, mobile and coupon badges are hidden
        // whenever they measure wider than 0.
        if (0 != favoPriceTextWidht && 0 != remainderWidth) {
            remainderWidth = remainderWidth - favoPriceTextWidht;
        } else {
            //初始值,只在此赋值
            remainderWidth = 0;
        }

        // 置顶icon
        if (product.isTop == 1 && !TextUtils.isEmpty(product.topIcon) && FavoProductViewModel.sortKey == 1 && !isMyFavouriteActivity) {
            JDImageUtils.displayImage(product.topIcon, toTopIcon);
            toTopIcon.setVisibility(View.VISIBLE);
        } else {
            toTopIcon.setVisibility(View.GONE);
        }
        // For installment products priceText is rewritten here, which replaces the price set
        // above.
        if (product.useByStage != null) {
            stageLayout.setVisibility(View.VISIBLE);
            String stagePrice = product.getAmount();
            // The installment amount is compared against the no_price resource. A match leads to
            // the else branch, which shows that string in the value color.
            if (!TextUtils.equals(context.getResources().getString(R.string.no_price), stagePrice)) {
                String stagePriceStr = context.getString(R.string.pg_home_jdpirce, stagePrice);
                try {
                    // Styled only when both '.' and '/' appear: the first char and '.' up to '/'
                    // get 14dp, '/' itself 12dp, and everything after it 11dp. For example, with
                    // length 10, '.' at 3 and '/' at 6, the ranges are [0,1) and [3,6) at 14,
                    // [6,7) at 12 and [7,10) at 11.
                    SpannableString spannableStr = new SpannableString(stagePriceStr);
                    spannableStr.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int index = stagePriceStr.indexOf(".");
                    int index2 = stagePriceStr.indexOf("/");
                    if (index != -1 && index2 != -1) {
                        spannableStr.setSpan(new AbsoluteSizeSpan(14, true), index, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (index2+1<=stagePriceStr.length()){
                            spannableStr.setSpan(new AbsoluteSizeSpan(12, true), index2, index2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (stagePriceStr.length() > index2+1) {
                            spannableStr.setSpan(new AbsoluteSizeSpan(11, true), index2 + 1, stagePriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    priceText.setText(spannableStr);
                    FontsUtil.changeTextFont(priceText, 4099);
                } catch (Exception e) {
                    priceText.setText(context.getString(R.string.no_price));
                    priceText.setTextColor(context.getResources().getColor(R.color.favo_product_value_text_color));
                }

                // When not sold out, installment rows always hide the notify button chosen
                // earlier. The lowest-price label and the stage-count badge each show only when
                // their own text exists; the badge also needs a background key.
                if (TextUtils.isEmpty(product.noStockUrl)) {
                    notifyText.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(product.useByStage.lowest)) {
                        multiStageLabel.setVisibility(View.VISIBLE);
                        multiStageLabel.setText(product.useByStage.lowest);
                    } else {
                        multiStageLabel.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(product.useByStage.stages) && !TextUtils.isEmpty(product.useByStage.stagesBgId)) {
                        stageNumberText.setVisibility(View.VISIBLE);
                        stageNumberText.setText(product.useByStage.stages);
                        applyIconBackground(stageNumberText, product.useByStage.stagesBgId);
                        stageNumberText.setPadding(DPIUtil.dip2px(5), 0, DPIUtil.dip2px(2), 0);
                    } else {
                        stageNumberText.setVisibility(View.GONE);
                    }
                    // The price is fitted first. If the price is wider than the space left after
                    // the lowest label, the stage badge hides and the price is clamped to that
                    // space. Otherwise the badge hides when the leftover is narrower than the
                    // badge. For example, 600 - 150 = 450, and a price of 300 leaves 150, so a
                    // 170-wide badge hides.
                    int availableWidth = getAvailableWidth();
                    if (0 != availableWidth) {
                        int htmlWidth = 0;
                        if (multiStageLabel.getVisibility() == View.VISIBLE) {
                            htmlWidth = measureWidthWithMargin(multiStageLabel);
                        }
                        // This second measurement sees the rewritten installment price.
                        // getPriceWidth also re-pins priceText to that new width.
                        int priceWidth = getPriceWidth(); //价格所占的宽度

                        if (0 != priceWidth) {
                            if (stageNumberText.getVisibility() == View.VISIBLE) {
                                availableWidth = availableWidth - htmlWidth;
                                if (availableWidth < priceWidth) {
                                    //不显示分期数
                                    stageNumberText.setVisibility(View.GONE);
                                    setViewWidth(priceText, availableWidth);
                                } else if ((availableWidth - priceWidth) < (measureWidthWithMargin(stageNumberText))) {
                                    //宽度不足时不显示分期数
                                    stageNumberText.setVisibility(View.GONE);
                                } else {
                                    stageNumberText.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } else {
                    multiStageLabel.setVisibility(View.GONE);
                    stageNumberText.setVisibility(View.GONE);
                }
            } else {
                if (TextUtils.isEmpty(product.noStockUrl)) {
                    notifyText.setVisibility(View.GONE);
                }
                multiStageLabel.setVisibility(View.GONE);
                stageNumberText.setVisibility(View.GONE);
                priceText.setText(context.getString(R.string.no_price));
                priceText.setTextColor(context.getResources().getColor(R.color.favo_product_value_text_color));
            }
        } else {
            stageLayout.setVisibility(View.GONE);
        }

        // 设置plus会员价格,有分期信息时不显示
        if (product.plus != null && product.useByStage == null && isShowPlusDiffpriceCarinfo) {
            if (!TextUtils.isEmpty(product.getPlusPrice()) && !TextUtils.isEmpty(product.plus.plusLabel)) {
                plusLayout.setVisibility(View.VISIBLE);
                String plusSymbolStr = context.getString(R.string.pg_home_jdpirce, product.getPlusPrice());
                plusPriceText.setText(plusSymbolStr);
                FontsUtil.changeTextFont(plusPriceText, 4099);
                // The returned width is the bitmap's pixel width, or 0 when no bitmap was found.
                // In that case only the label icon hides, not the plus row.
                int plusLabelWidth = applyIconBitmap(plusLabelIcon, product.plus.plusLabel);
                if (0 != remainderWidth && plusLayout.getVisibility() == View.VISIBLE) {
                    int plusPriceWidth = measureWidthWithMargin(plusPriceText);
                    // Example: remainder 427 against label 90 + 1dp (3px) + price 200 = 293 leaves
                    // 134, so the plus row stays visible. A remainder of 250 would hide it.
                    if (remainderWidth - (plusLabelWidth+ DPIUtil.dip2px(1) + plusPriceWidth )< 0) {
                        plusLayout.setVisibility(View.GONE);
                    } else {
                        plusLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                plusLayout.setVisibility(View.GONE);
            }
        } else {
            plusLayout.setVisibility(View.GONE);
        }

        // 显示加价购降价标签
        if (product.isDiffPrice == 1 && !TextUtils.isEmpty(product.diffPriceText) && product.useByStage == null
                && product.plus == null && isShowPlusDiffpriceCarinfo) {
            jiangjiaLabelLayout .setVisibility(View.VISIBLE);
            jiangjiaLabelText.setText(product.diffPriceText);
            if (jiangjiaLabelLayout.getVisibility() == View.VISIBLE) {
                // The label must fit on its own in the remainder, for example 427 - 250 = 177 ≥ 0
                // keeps it.
                int jiangJiaWidth = remainderWidth - measureWidthWithMargin(jiangjiaLabelLayout);
                if (jiangJiaWidth >= 0) {
                    jiangjiaLabelLayout.setVisibility(View.VISIBLE);
                } else {
                    jiangjiaLabelLayout.setVisibility(View.GONE);
                }
            }
        } else {
            jiangjiaLabelLayout.setVisibility(View.GONE);
        }
	    //车型判断
	    if(product.carShopInfo!=null && product.useByStage==null && product.plus==null && isShowPlusDiffpriceCarinfo){
		    // The car icon needs its flag and a label key. The visibility re-check below matters,
		    // because applyIconBitmap hides the icon when no bitmap is found.
		    if(product.carShopInfo.carShopFlag && !TextUtils.isEmpty(product.carShopInfo.carShopLabel)){
			    carInfoIcon.setVisibility(View.VISIBLE);
			    applyIconBitmap(carInfoIcon, product.carShopInfo.carShopLabel);

			    if(carInfoIcon.getVisibility() == View.VISIBLE){
				    int carShopWidth = measureWidthWithMargin(carInfoIcon);
				    if(carShopWidth > remainderWidth){
					    carInfoIcon.setVisibility(View.GONE);
				    }else{
					    carInfoIcon.setVisibility(View.VISIBLE);
					    //有加价降显示
					    if(jiangjiaLabelLayout.getVisibility() == View.VISIBLE){
						    // With a diff-price label showing, the car icon must also fit beside
						    // it. For example, 427 - 250 = 177 leaves room for a 120-wide icon but
						    // not for a 200-wide one.
						    int carJiangJiaWidth = remainderWidth - measureWidthWithMargin(jiangjiaLabelLayout);
						    if(carShopWidth > carJiangJiaWidth){
							    carInfoIcon.setVisibility(View.GONE);
						    }else{
							    carInfoIcon.setVisibility(View.VISIBLE);
						    }
					    }

				    }
			    }
		    }else{
			    carInfoIcon.setVisibility(View.GONE);
		    }
	    }else{
		    carInfoIcon.setVisibility(View.GONE);
	    }
        // 判断手机专享图标是否显示
        if (product.isMobileVip == 1 && !TextUtils.isEmpty(product.mobileLabelCode) && product.isDiffPrice != 1
                && product.useByStage == null && product.plus == null && isShowPlusDiffpriceCarinfo) {
            mobileVipIcon.setVisibility(View.VISIBLE);
            applyIconBitmap(mobileVipIcon, product.mobileLabelCode);
            if (mobileVipIcon.getVisibility() == View.VISIBLE) {
                int mobileWidth = measureWidthWithMargin(mobileVipIcon);
                if (mobileWidth > remainderWidth) {
                    mobileVipIcon.setVisibility(View.GONE);
                } else {
                    mobileVipIcon.setVisibility(View.VISIBLE);
                    //有车型判断，则再次走车型
                    if(carInfoIcon.getVisibility()==View.VISIBLE){
                        int carMobileWidth=measureWidthWithMargin(carInfoIcon);
                        if(mobileWidth > remainderWidth - carMobileWidth) {
                           mobileVipIcon.setVisibility(View.GONE);
                        }else{
                            mobileVipIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else {
            mobileVipIcon.setVisibility(View.GONE);
        }
        // 此处判断优惠券是否显示
        if (product.receiveCoupons == 1 && !TextUtils.isEmpty(product.couponIcon) && product.useByStage == null
                && product.plus == null && isShowPlusDiffpriceCarinfo) {
            couponsIcon.setVisibility(View.VISIBLE);
            applyIconBitmap(couponsIcon, product.couponIcon);
	        if (couponsIcon.getVisibility() == View.VISIBLE) {
		        int couponWidth = measureWidthWithMargin(couponsIcon);
		        if (couponWidth > remainderWidth) {
			        couponsIcon.setVisibility(View.GONE);
		        } else {
			        couponsIcon.setVisibility(View.VISIBLE);
			        //有车型判断，则走车型优先
			        if(carInfoIcon.getVisibility() == View.VISIBLE){
				        int carInfoWidth= measureWidthWithMargin(carInfoIcon);
				        if(couponWidth > remainderWidth -carInfoWidth){
					        couponsIcon.setVisibility(View.GONE);
				        }else {
					        couponsIcon.setVisibility(View.VISIBLE);
					        //有加价降判断，其次走加价购
					        if(jiangjiaLabelLayout.getVisibility() == View.VISIBLE){
						        adjustCouponVisibility(jiangjiaLabelLayout, couponWidth, remainderWidth - carInfoWidth);
					        }else if(mobileVipIcon.getVisibility() == View.VISIBLE){
						        //无加价降，最后走mobile专享
						        adjustCouponVisibility(mobileVipIcon, couponWidth, remainderWidth - carInfoWidth);
					        }
				        }

                    }else if(jiangjiaLabelLayout.getVisibility() == View.VISIBLE){
				        //无车型，则走加价
				        adjustCouponVisibility(jiangjiaLabelLayout, couponWidth, remainderWidth);

                    }else if(mobileVipIcon.getVisibility() == View.VISIBLE){
				        //无加价降，则走手机会员专享
				        adjustCouponVisibility(mobileVipIcon, couponWidth, remainderWidth);
			        }

		        }
	        }
        } else {
            couponsIcon.setVisibility(View.GONE);
        }
        // 设置item事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.favoToProductDetail(product, position, 0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.favoOnLongClickListener(product, position, true, false);
                return true;
            }
        });

    }

    /**
     * 设置图标图片，并返回图标宽度；取不到图标时隐藏该控件
     */
    private static int applyIconBitmap(ImageView imageView,String urlKey){
        // A null view or empty key returns 0 and leaves the view untouched. Callers set the view
        // VISIBLE before calling, so a missing bitmap's GONE is the last word, and the visibility
        // checks that follow see it.
        int iconWidth = 0;
        if(imageView != null && !TextUtils.isEmpty(urlKey)){
            Bitmap iconBitmap = UnIconConfigHelper.getBitmap(urlKey);
            if(null != iconBitmap){
                iconWidth = iconBitmap.getWidth();
                imageView.setImageBitmap(iconBitmap);
            }else{
                imageView.setVisibility(View.GONE);
            }
        }
        return iconWidth;
    }

    /**
     * 设置图标背景；取不到图标时隐藏该控件
     */
    private static void applyIconBackground(TextView textView,String urlKey){
        // A null view or empty key does nothing. Only a missing drawable hides the view; this
        // method never makes it visible.
        if(textView != null && !TextUtils.isEmpty(urlKey)){
            Drawable icon = UnIconConfigHelper.getDrawable(urlKey);
            if(null != icon){
                textView.setBackgroundDrawable(icon);
            }else{
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the adapter's shared buffer, which is cleared first, so its contents hold only until
     * the next bind. It then rebuilds the detail rows. Example: 12 sales return 10 and inflate 10
     * rows, while 1 sale returns 1 and inflates none. The call in bindProduct passes this as
     * holder.
     */
    private int buildSalesList(Context context, FavoProductViewHolder holder, List<MyFavoProduct.Sale> list,
                               FavoGoodsListAdapter adapter, final FavoProductFragment.OnAdapterItemListener listener) {
        LinkedList<MyFavoProduct.Sale> saleList = adapter.getSalesBuffer();
        LinearLayout parent = holder.cuxiaoListLayout;
        saleList.clear();
        // 最多取10条促销
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                saleList.add(list.get(i));
                // The check comes after the add, so the loop stops right after the 10th sale is
                // buffered.
                if (saleList.size() >= 10) {
                    break;
                }
            }
        }
        int count = saleList.size();
        // The container is reused across binds, so old rows are removed before new ones are added.
        // This also leaves it empty when the count is 1 or 0.
        parent.removeAllViews();
        // 对saleList进行遍历，如果促销类型有不能点击的促销icon，就取消该icon的点击事件。
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                View view = null;
                try {
                    // Inflated without attaching, then added explicitly. An inflate failure is
                    // printed only under Log.D, and that sale gets no row.
                    view = adapter.getInflater().inflate(R.layout.favo_product_list_sales_item, parent, false);
                    parent.addView(view);
                } catch (Exception e) {
                    if (Log.D) {
                        e.printStackTrace();
                    }
                }
                if (null != view) {
                    view.setVisibility(View.VISIBLE);
                    // The row's default tag holds its SaleViewHolder, and R.id.favo_sale holds the
                    // sale for the click listener.
                    SaleViewHolder salesHolder = new SaleViewHolder();
                    salesHolder.label = (TextView) view.findViewById(R.id.product_label);
                    salesHolder.value = (TextView) view.findViewById(R.id.product_textview);
                    salesHolder.arrowRight = view.findViewById(R.id.arrow_right);
                    view.setTag(salesHolder);
                    MyFavoProduct.Sale sale = saleList.get(i);
                    applyIconBackground(salesHolder.label, "tab_var_071");
                    salesHolder.label.setPadding(DPIUtil.dip2px(5), 0, DPIUtil.dip2px(5), 0);
                    salesHolder.label.setGravity(Gravity.CENTER_VERTICAL);
                    salesHolder.label.setText(sale.lable);
                    salesHolder.value.setText(sale.value);

                    // Only sales with this one label may wrap their value onto several lines.
                    // Every other sale is forced onto a single line.
                    if ("降价".equals(sale.lable)) {
                        salesHolder.value.setSingleLine(false);
                    } else {
                        salesHolder.value.setSingleLine(true);
                    }

                    // Clickable types show the right arrow and forward taps. Other rows are made
                    // non-clickable, so taps on them do nothing.
                    if (isClickableSaleType(sale.type)) {
                        salesHolder.arrowRight.setVisibility(View.VISIBLE);
                        view.setClickable(true);
                        view.setTag(R.id.favo_sale, sale);

                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.favolistCuXiaoItemListener(v);
                            }
                        });
                    } else {
                        salesHolder.arrowRight.setVisibility(View.GONE);
                        view.setClickable(false);
                    }

                    // The first row gets its own top padding. The other three padding sides are
                    // set to 0, replacing any padding from the row layout.
                    if (0 == i) {
                        view.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.favo_cuxiao_open_first_topmargin), 0,
                                0);
                    } else {
                        view.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.favo_cuxiao_open_others_topmargin), 0,
                                0);
                    }
                }
            }
        }
        return count;
    }


    /**
     * Parses type as an int. Only 10, 15 to 19, 23 and 36 count as clickable, so "17" gives true
     * and "20" gives false. Empty or non-numeric input such as "abc" returns false, and the parse
     * exception is printed.
     */
    private static boolean isClickableSaleType(String type) {
        boolean result = false;

        if (!TextUtils.isEmpty(type)) {
            try {
                int paramType = Integer.parseInt(type);
                if (paramType == 10 || (paramType >= 15 && paramType <= 19) || paramType == 23 || paramType == 36) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Plain per-row holder stored as the inflated row's tag. Its fields are package-private and
     * set once during buildSalesList.
     */
    public static final class SaleViewHolder {
        TextView label;
        TextView value;
        View arrowRight;
    }
    
    /**
     * 获取除去左边的勾选框和固定边距后，剩余可以用的宽度；屏幕宽度未知时返回0
     */
    private int getAvailableWidth(){
	     int availableWidth = 0;
	     int screenWidth = DPIUtil.getWidth();
	     if (0 != screenWidth){
		    int fixedWidth = DPIUtil.dip2px(131);
		    int leftWidth = 0;
		    if(selectLayout.getVisibility() == View.VISIBLE){
			    selectLayout.measure(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			    leftWidth = selectLayout.getMeasuredWidth();
		    }
		    availableWidth = screenWidth - fixedWidth - leftWidth - DPIUtil.dip2px(20);
	     }
		 return availableWidth;
    }
    
    /**
     * 获取jd专享价格的宽度，同时会把实际的宽度设置给他
     */
    private int getPriceWidth(){
    	int favoPriceWidth = 0;
		if(priceText.getVisibility() == View.VISIBLE){
			priceText.measure(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);			
			favoPriceWidth=priceText.getMeasuredWidth();				
			setViewWidth(priceText, favoPriceWidth);
		}
    	return favoPriceWidth;
    }
    
	/**
	 * Writing the params back through setLayoutParams makes the new width take effect. The view
	 * must already have layout params.
	 */
	private static void setViewWidth(View view, int width) { 
		ViewGroup.LayoutParams params=view.getLayoutParams();
		params.width=width; 
		view.setLayoutParams(params);
	}

	/**
	 * 处理优惠券显示逻辑：剩余宽度不足以同时放下viewTag和优惠券时隐藏优惠券
	 */
	private void adjustCouponVisibility(View viewTag, int couponWidth, int remainWidth) {
		if (viewTag.getVisibility() == View.VISIBLE) {
			int jiangJiaWidth = remainWidth - measureWidthWithMargin(viewTag);
			if (couponWidth > jiangJiaWidth) {
				couponsIcon.setVisibility(View.GONE);
			} else {
				couponsIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Adds only the left margin; the right margin is ignored. For example, 120px measured plus a
	 * 9px left margin gives 129. The view's params must be MarginLayoutParams, or the cast throws.
	 */
	private static int measureWidthWithMargin(View view) {
		view.measure(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		int width = view.getMeasuredWidth();
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		width += layoutParams.leftMargin;
		return width;
	}

}
