/*
 * Reacts to each edit of the price field by switching between bold and normal style and showing or
 * hiding the clear button. It also normalises the decimal part and refreshes the discount label
 * through updateDiscount.
 */
package com.jd.lib.favourites;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.weltetia.jdsdk.utils.FontsUtil;

final class PriceTextWatcher
  implements TextWatcher
{
  final NotifyProductArrivedActivity activity;

  PriceTextWatcher(NotifyProductArrivedActivity activity)
  {
    this.activity = activity;
  }

  public final void afterTextChanged(Editable editable)
  {
    if (!TextUtils.isEmpty(editable)) {
      this.activity.price.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      FontsUtil.changeTextFont(this.activity.price, 4099);
      this.activity.mPriceClearButton.setVisibility(View.VISIBLE);
    } else {
      this.activity.price.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
      // An emptied field hides the discount label here, and updateDiscount below hides it again
      // for empty text.
      this.activity.mPriceDiscount.setVisibility(View.GONE);
      this.activity.mPriceClearButton.setVisibility(View.GONE);
    }
    int i = editable.toString().indexOf(".");
    if (i < 0) {
      this.activity.updateDiscount(editable.toString());
    } else {
      // A leading "." becomes "0." and only two decimal places are kept
      if (i == 0) {
        // ".5" becomes "0.5" and i moves to the point's new index 1. Changing editable here runs
        // afterTextChanged again with the new text.
        editable.insert(0, "0");
        i++;
      }
      // The number of digits after the point is length minus i minus 1. Typing 12.345 gives 3, so
      // the character at i+3, the 5, is deleted, leaving 12.34.
      if (editable.length() - i - 1 > 2) {
        editable.delete(i + 3, i + 3 + 1);
      }

      this.activity.updateDiscount(editable.toString());
    }
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
