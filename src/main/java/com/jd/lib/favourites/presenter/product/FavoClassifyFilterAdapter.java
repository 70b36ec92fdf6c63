/*
 * Binds the category list held in the list state to the rows of the filter popup. A row is marked
 * when its name equals the stored selectItem, or, with nothing stored, when its id is 0. A click
 * stores the row's name as the new choice and reports its id, its count and the view model's stock
 * state to the filter listener.
 */
package com.jd.lib.favourites.presenter.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.favourites.R;
import com.jd.lib.favourites.engine.entity.Category;
import com.jd.lib.favourites.presenter.viewmodel.FavoProductViewModel;

import java.util.ArrayList;

/**
 * 分类筛选弹窗的适配器: a category and its count each item, the chosen one marked.
 */
public class FavoClassifyFilterAdapter extends RecyclerView.Adapter<FavoFilterItemHolder> {

    private final Context context;
    /**
     * Held by reference rather than copied, so the adapter sees items filled in place, but the
     * RecyclerView still has to be notified of the change.
     */
    private final ArrayList<Category> categories;
    private final FavoProductViewModel viewModel;
    private FavoCategoryFilterListener filterListener;

    public FavoClassifyFilterAdapter(Context context, ArrayList<Category> categories, FavoProductViewModel viewModel) {
        this.context = context;
        this.categories = categories;
        this.viewModel = viewModel;
    }

    public void setFilterListener(FavoCategoryFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public FavoFilterItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FavoFilterItemHolder(LayoutInflater.from(context).inflate(R.layout.favo_product_popwindow_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FavoFilterItemHolder holder, int position) {
        final Category category = categories.get(position);
        String selected = viewModel.getProductListState().getSelectItem();
        holder.bind(category.name, category.count,
                TextUtils.isEmpty(selected) ? category.id == 0 : selected.equals(category.name));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is stored before the listener runs; the marks on the rows change only
                // when they are bound again.
                viewModel.getProductListState().setSelectItem(category.name);
                // Without a listener the click only stores the choice.
                if (filterListener != null) {
                    filterListener.onCuXiaoItemListener(String.valueOf(category.id), category.count,
                            viewModel.getStockStateNumber());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return categories == null ? 0 : categories.size();
    }
}
