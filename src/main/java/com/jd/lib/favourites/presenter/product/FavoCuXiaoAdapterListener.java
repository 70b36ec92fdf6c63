/*
 * Takes the row actions of the favourites adapter through OnAdapterItemListener. It reads the
 * product, the holder, the sale, the position and the image view from view tags under the favo_*
 * keys, so the adapter must set those tags before it calls. Detail, similar and promotion pages
 * open through DeepLinkCommonHelper. Notices, the cart, cancelling and putting on top go to the
 * fragment's aiListener. A long press opens a dialog that offers cancel and top.
 */
package com.jd.lib.favourites.presenter.product;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.favourites.NotifyProductArrivedActivity;
import com.jd.lib.favourites.R;
import com.jd.lib.favourites.engine.entity.MyFavoProduct;
import com.jd.lib.favourites.engine.state.FavoNotifyConfigState;
import com.jd.lib.favourites.view.fragment.FavoProductFragment;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;

/**
 * 收藏列表行的点击处理: tells the row's actions apart by the view's id and tags, and hands each on
 * to the host's pages or to the fragment's FavoProductAIListener.
 */
public class FavoCuXiaoAdapterListener implements FavoProductFragment.OnAdapterItemListener {

    /** The request code of the price notice page. */
    public static final int REQUEST_NOTIFY_PRICE = 1001;

    private final BaseActivity activity;
    /**
     * Passed to the product detail page as "isFromHome".
     */
    private final boolean keyIsFromHome;
    private final FavoProductFragment.FavoProductAIListener aiListener;

    public FavoCuXiaoAdapterListener(BaseActivity activity, boolean keyIsFromHome,
                                     FavoProductFragment.FavoProductAIListener aiListener) {
        this.activity = activity;
        this.keyIsFromHome = keyIsFromHome;
        this.aiListener = aiListener;
    }

    /**
     * getId is a Long, so the extra is its decimal text, e.g. "100012", or "0" when the JSON had
     * no skuId.
     */
    private static Bundle skuBundle(MyFavoProduct product) {
        Bundle bundle = new Bundle();
        bundle.putString("skuId", String.valueOf(product.getId()));
        return bundle;
    }

    /** 促销展开与收起: the row's holder is in the view's tag. */
    @Override
    public void CuXiaoExpandItemListener(View view) {
        FavoProductViewHolder holder = (FavoProductViewHolder) view.getTag(R.id.favo_holder);
        MyFavoProduct product = (MyFavoProduct) view.getTag(R.id.favo_product);
        // Whether to expand is decided by the current visibility of the promotion list, not by
        // saleExpand. For example, with the list GONE, expand is true: the product layout and the
        // down arrow hide, and the promotion views and the up arrow show.
        boolean expand = holder.cuxiaoListLayout.getVisibility() != View.VISIBLE;
        product.setSaleExpand(expand);
        int collapsed = expand ? View.GONE : View.VISIBLE;
        int expanded = expand ? View.VISIBLE : View.GONE;
        holder.productLayout.setVisibility(collapsed);
        holder.cuxiaoArrowLayout.setVisibility(collapsed);
        holder.cuxiaoArrowImage.setVisibility(collapsed);
        holder.cuxiaoRelativeLayout.setVisibility(expanded);
        holder.cuxiaoListLayout.setVisibility(expanded);
        holder.cuxiaoArrowUpLayout.setVisibility(expanded);
    }

    /** 降价通知、到货通知、加入购物车、看相似 */
    @Override
    public void favolistItemListener(View view) {
        MyFavoProduct product = (MyFavoProduct) view.getTag(R.id.favo_product);
        int id = view.getId();
        if (id == R.id.notification_for_depreciate) {
            // The stock notice is used only when the row offers it and the config turns it on.
            // With showStoreNotify 1 but the config off, the price notice page opens instead.
            if (product.showStoreNotify == 1 && FavoNotifyConfigState.getInstance().isStoreNotifyConfig()) {
                aiListener.favoProductStoreNotify(String.valueOf(product.getId()), product);
            } else {
                Intent intent = new Intent(activity, NotifyProductArrivedActivity.class);
                // Extras for NotifyProductArrivedActivity: the JD price, the sku as a long, any
                // existing notice price to prefill, and the row position from the tag.
                intent.putExtra("JDPrice", product.getJdPrice());
                intent.putExtra("skuId", product.getId().longValue());
                intent.putExtra("notifyPrice", product.notifyPrice);
                intent.putExtra("position", (Integer) view.getTag(R.id.favo_position));
                // The page's result is identified by REQUEST_NOTIFY_PRICE.
                aiListener.favoProductNotifyPrice(intent, REQUEST_NOTIFY_PRICE);
            }
        } else if (id == R.id.add_to_cart_button) {
            aiListener.favoProductAddToCart(product, (ImageView) view.getTag(R.id.favo_product_image));
        } else if (id == R.id.similar_goods) {
            DeepLinkCommonHelper.startActivityDirect(activity, "similar", skuBundle(product));
        }
    }

    /** 可点击的促销: opens its page. */
    @Override
    public void favolistCuXiaoItemListener(View view) {
        MyFavoProduct.Sale sale = (MyFavoProduct.Sale) view.getTag(R.id.favo_sale);
        MyFavoProduct product = (MyFavoProduct) view.getTag(R.id.favo_product);
        // Without a sale tag the product's first sale is used, so the product must then have at
        // least one sale.
        if (sale == null) {
            sale = product.getSalesList().get(0);
        }
        Bundle bundle = new Bundle();
        bundle.putString("promotionType", sale.type);
        bundle.putString("promotion", sale.value);
        DeepLinkCommonHelper.startActivityDirect(activity, "promotion", bundle);
    }

    @Override
    public void favoProductCleanButton() {
        aiListener.favoProductCleanButton();
    }

    /** 商品详情 */
    @Override
    public void favoToProductDetail(MyFavoProduct product, int type, int operate) {
        // The first-use guide is hidden before the detail page opens.
        aiListener.favoFirstLPGuideInVisiable();
        Bundle bundle = skuBundle(product);
        bundle.putBoolean("isFromHome", keyIsFromHome);
        DeepLinkCommonHelper.startActivityDirect(activity, "productdetail", bundle);
    }

    /** 长按: cancel the favourite, or put it on top or take it off. */
    @Override
    public boolean favoOnLongClickListener(final MyFavoProduct favoProduct, int type, boolean isLongclick, boolean isHot) {
        // A new dialog is built for each long press.
        final Dialog layer = new Dialog(activity);
        layer.requestWindowFeature(Window.FEATURE_NO_TITLE);
        layer.setContentView(R.layout.favo_long_click_layout);
        TextView cancel = (TextView) layer.findViewById(R.id.product_list_attention_btn);
        // The favo_cancel_favorite format is filled with the config's word for "follow".
        cancel.setText(activity.getString(R.string.favo_cancel_favorite, FavoNotifyConfigState.getInstance().getChangeText()));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, in both buttons.
                layer.dismiss();
                aiListener.favoCancelBtn(favoProduct);
            }
        });
        TextView top = (TextView) layer.findViewById(R.id.product_list_totop);
        // isTop 1 offers to take the product off the top; any other value offers to put it on top.
        top.setText(favoProduct.isTop == 1 ? R.string.favo_product_cancletop : R.string.favo_product_totop);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layer.dismiss();
                // The current isTop is passed so the listener knows which way to switch.
                aiListener.favoToTopButtonListener(favoProduct, favoProduct.isTop);
            }
        });
        layer.show();
        // Returning true marks the long press as handled.
        return true;
    }
}
