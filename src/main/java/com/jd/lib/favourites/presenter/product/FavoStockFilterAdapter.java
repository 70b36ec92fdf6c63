/*
 * Feeds the stock filter popup. Each Stock becomes a FavoFilterItemHolder row labelled from NAMES
 * by its type. A tap stores that label as the selected stock item in the view model's list state
 * and reports the type, with flags derived from it, to the listener. Selection is matched by label
 * text, so the stored value is the shown string, not the type.
 */
package com.jd.lib.favourites.presenter.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.favourites.R;
import com.jd.lib.favourites.engine.entity.Stock;
import com.jd.lib.favourites.presenter.viewmodel.FavoProductViewModel;

import java.util.ArrayList;

/**
 * 库存筛选弹窗的适配器: all, in stock, out of stock and offline with their counts, the chosen one
 * marked.
 */
public class FavoStockFilterAdapter extends RecyclerView.Adapter<FavoFilterItemHolder> {

    /**
     * Indexed by type - 1: types 1 to 4 map to all, in stock, out of stock and offline in that
     * order, and any other type throws ArrayIndexOutOfBoundsException in onBindViewHolder.
     */
    private static final int[] NAMES = {R.string.favo_product_stock_allproduct, R.string.favo_product_stock_hasproduct,
            R.string.favo_product_stock_noproduct, R.string.favo_product_stock_isoffline};

    private final Context context;
    private final ArrayList<Stock> stocks;
    private final FavoProductViewModel viewModel;
    private FavoStockFilterListener filterListener;

    public FavoStockFilterAdapter(Context context, ArrayList<Stock> stocks, FavoProductViewModel viewModel) {
        this.context = context;
        this.stocks = stocks;
        this.viewModel = viewModel;
    }

    public void setFilterListener(FavoStockFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public FavoFilterItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FavoFilterItemHolder(LayoutInflater.from(context).inflate(R.layout.favo_product_popwindow_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FavoFilterItemHolder holder, final int position) {
        final Stock stock = stocks.get(position);
        final String name = context.getString(NAMES[stock.type - 1]);
        String selected = viewModel.getProductListState().getSelectStockItem();
        // With nothing chosen yet (null or empty), the type 1 row, all, shows as selected;
        // otherwise it is the row whose label equals the stored one.
        holder.bind(name, stock.getCount(), TextUtils.isEmpty(selected) ? stock.type == 1 : selected.equals(name));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the listener runs, so a rebind after the tap already marks this
                // row.
                viewModel.getProductListState().setSelectStockItem(name);
                if (filterListener != null) {
                    // 2 in stock and 3 out of stock filter by stock; 4 is the offline products
                    filterListener.onCuXiaoItemListener(stock.type, stock.type == 2, stock.type == 4,
                            stock.type == 2 || stock.type == 3, position, stocks);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty popup rather than an exception.
        return stocks == null ? 0 : stocks.size();
    }
}
