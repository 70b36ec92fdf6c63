/*
 * Clear button for the expected-price field: it empties the field and hides both the discount
 * label and the clear button itself.
 */
package com.jd.lib.favourites;

import android.view.View;

final class ClearPriceClickListener
  implements View.OnClickListener
{
  final NotifyProductArrivedActivity activity;

  ClearPriceClickListener(NotifyProductArrivedActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.price.setText("");
    this.activity.mPriceDiscount.setVisibility(View.GONE);
    this.activity.mPriceClearButton.setVisibility(View.GONE);
  }
}
