/*
 * Holds the views of one row in the filter popups and paints it: bind writes the name and the
 * count in parentheses, and colours both red with the check image shown for the selected row,
 * black with the image gone otherwise.
 */
package com.jd.lib.favourites.presenter.product;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.favourites.R;

/**
 * An item of the filter popups (favo_product_popwindow_item): a name and its count; the chosen one
 * in red with a check mark.
 */
final class FavoFilterItemHolder extends RecyclerView.ViewHolder {

    private final TextView name;
    private final TextView count;
    private final View selectImage;

    FavoFilterItemHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.favo_product_categories_name);
        count = (TextView) itemView.findViewById(R.id.favo_product_categories_count);
        selectImage = itemView.findViewById(R.id.favo_product_recycle_select_image);
    }

    /**
     * Each branch sets the colour and the visibility both ways, so a recycled row that was
     * selected before is reset to black with no check image.
     */
    void bind(String itemName, int itemCount, boolean selected) {
        name.setText(itemName);
        // A count of 5 shows as "(5)".
        count.setText("(" + itemCount + ")");
        int color = selected ? Color.RED : Color.BLACK;
        name.setTextColor(color);
        count.setTextColor(color);
        selectImage.setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
