/*
 * Backs a ListView of favourite products with two row kinds: product rows bound by
 * FavoProductViewHolder and, when cleanBtnState is on and there is at least one product, one
 * clean-button row after them. The adapter keeps its own copy of the products, changed by
 * setProducts, addProducts, remove, moveToTop and cancelTop. None of these call
 * notifyDataSetChanged, so the caller must. The holder is handed the adapter itself, through which
 * it can reach the inflater, the sales buffer, the recommend helper and the wide-layout check. A
 * checked box is written straight into its product.
 */
package com.jd.lib.favourites.presenter.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jd.lib.favourites.R;
import com.jd.lib.favourites.engine.entity.MyFavoProduct;
import com.jd.lib.favourites.view.fragment.FavoProductFragment;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.recommend.forlist.RecommendUtil;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 收藏商品列表的适配器: a row per product (FavoProductViewHolder), check boxes in edit mode, and
 * while cleanBtnState is on the clean button as the last row.
 */
public class FavoGoodsListAdapter extends BaseAdapter {

    /**
     * Type numbers must stay below getViewTypeCount (2), since ListView keeps one recycle pool per
     * type.
     */
    private static final int TYPE_PRODUCT = 0;
    private static final int TYPE_CLEAN_BUTTON = 1;

    /** 是否显示清理失效商品按钮 */
    public static boolean cleanBtnState = false;
    /** 清理失效商品按钮的文字 */
    public String cleanButtonText;

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Filled by copying the caller's list in the constructor and setProducts, so later changes to
     * the caller's list don't show here; getProductList hands out this live list.
     */
    private final ArrayList<MyFavoProduct> productList = new ArrayList<MyFavoProduct>();
    private final FavoProductFragment.OnAdapterItemListener listener;
    private final RecommendUtil recommendUtil;
    private final boolean isSearchMode;
    private final JDDisplayImageOptions options = new JDDisplayImageOptions();
    private final LinkedList<MyFavoProduct.Sale> salesBuffer = new LinkedList<MyFavoProduct.Sale>();
    private boolean editMode;

    public FavoGoodsListAdapter(Context context, ArrayList<MyFavoProduct> products,
                                FavoProductFragment.OnAdapterItemListener listener, RecommendUtil recommendUtil,
                                boolean isSearchMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.recommendUtil = recommendUtil;
        this.isSearchMode = isSearchMode;
        productList.addAll(products);
    }

    public ArrayList<MyFavoProduct> getProductList() {
        return productList;
    }

    public void setProducts(ArrayList<MyFavoProduct> products) {
        productList.clear();
        productList.addAll(products);
    }

    public void addProducts(ArrayList<MyFavoProduct> products) {
        productList.addAll(products);
    }

    public void clearProducts() {
        productList.clear();
    }

    public void remove(MyFavoProduct product) {
        productList.remove(product);
    }

    /** 置顶: the product goes first. */
    public void moveToTop(MyFavoProduct product) {
        // remove returns false for a product not in the list, so an unknown product is never
        // added.
        if (productList.remove(product)) {
            product.isTop = 1;
            productList.add(0, product);
        }
    }

    /** 取消置顶: the product goes after the products still on top. */
    public void cancelTop(MyFavoProduct product) {
        if (productList.remove(product)) {
            product.isTop = 0;
            // Walks past the leading run of isTop == 1 products. For example, untopping B in
            // [A(top), B(top), C] removes B to give [A, C], stops at index 1 and yields [A, B, C].
            int index = 0;
            while (index < productList.size() && productList.get(index).isTop == 1) {
                index++;
            }
            productList.add(index, product);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public RecommendUtil getRecommendUtil() {
        return recommendUtil;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    /** The promotions of the row being bound. */
    public LinkedList<MyFavoProduct.Sale> getSalesBuffer() {
        return salesBuffer;
    }

    /** Rows at 720px wide and more show the server's notice texts. */
    public boolean isWideLayout() {
        // The width comes from DPIUtil.getWidth and is compared with 720, so a 1080-wide screen
        // gets the wide rows and a 480-wide one doesn't.
        return DPIUtil.getWidth() >= 720;
    }

    private boolean showCleanButton() {
        // An empty list never shows the button, even with cleanBtnState on, so an empty screen has
        // no rows at all.
        return cleanBtnState && !productList.isEmpty();
    }

    @Override
    public int getCount() {
        // For example, 10 products with the button give 11 rows, and position 10 is the button.
        return productList.size() + (showCleanButton() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The button position has no product and yields null.
        return position < productList.size() ? productList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < productList.size() ? TYPE_PRODUCT : TYPE_CLEAN_BUTTON;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_CLEAN_BUTTON) {
            // ListView passes back only a view of the same type, so a recycled button view can be
            // reused as it is.
            View view = convertView != null ? convertView : inflater.inflate(R.layout.favo_product_clean_button, parent, false);
            TextView button = (TextView) view.findViewById(R.id.favo_product_clean_button);
            button.setText(cleanButtonText);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.favoProductCleanButton();
                }
            });
            return view;
        }
        View view = convertView;
        FavoProductViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.favo_product_list_item, parent, false);
            holder = new FavoProductViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (FavoProductViewHolder) view.getTag();
        }
        final MyFavoProduct product = productList.get(position);
        // Detaching the old listener before binding keeps any check state set while binding from
        // reaching, through the old listener, the product this recycled row showed before.
        holder.selectCheckBox.setOnCheckedChangeListener(null);
        holder.bindProduct(context, product, position, this, options, editMode, listener, isSearchMode, view);
        // Attached after binding, so only later changes of the box are written into the product of
        // this position.
        holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                product.setFavoCheckBoxChecked(isChecked);
            }
        });
        return view;
    }
}
