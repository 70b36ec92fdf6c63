/*
 * Checks the price-alert form when confirm is tapped and, if every check passes, sends the
 * priceNotify request and records a tracking event. The checks run in a fixed order: the entered
 * price must parse to a nonzero number, it must be strictly below jdPrice, and when SMS is checked
 * the phone must pass isVaildPhoneNum. The first check that fails shows a toast and returns before
 * any request is made.
 */
package com.jd.lib.favourites;

import android.text.Editable;
import android.view.View;

import com.weltetia.common.BaseApplication;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.widget.ToastUtils;

final class ConfirmClickListener
  implements View.OnClickListener
{
  final NotifyProductArrivedActivity activity;

  ConfirmClickListener(NotifyProductArrivedActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.phoneCloseBtn.setVisibility(View.GONE);
    Editable price = this.activity.price.getText();
    try {
      // Empty text and a lone "." are rejected before parsing, and "0" or "0.0" parse to zero and
      // are rejected as well. Any other unparseable text goes to the catch.
      if (("".equals(price.toString())) || (".".equals(price.toString())) || (Double.parseDouble(price.toString()) == 0.0D))
      {
        ToastUtils.shortToast(BaseApplication.getInstance(), "您输入的价格格式不正确，请重新输入！"); return;
      }
    } catch (NumberFormatException e) {
      ToastUtils.shortToast(BaseApplication.getInstance(), "您输入的价格格式不正确，请重新输入！");
      return;
    }
    try {
      // The entered price already parsed above, so this catch is reached only when jdPrice fails
      // to parse. With jdPrice 99, an entry of 99 gets the equal message and 120 gets the higher
      // one.
      if (Double.parseDouble(price.toString()) >= Double.parseDouble(this.activity.jdPrice))
      {
        if (Double.parseDouble(price.toString()) == Double.parseDouble(this.activity.jdPrice))
          ToastUtils.shortToast(BaseApplication.getInstance(), "您输入的价格等于京东价，请重新输入！");
        else
          ToastUtils.shortToast(BaseApplication.getInstance(), "您输入的价格高于京东价，请重新输入！");
        return;
      }
    } catch (NumberFormatException e) {
      ToastUtils.shortToast(BaseApplication.getInstance(), "当前京东价格式不正确，暂时无法设置降价通知！");
      return;
    }
    if (this.activity.smsCheck.isChecked()) {
      Editable phoneNumber = this.activity.phone.getText();
      if (!this.activity.isVaildPhoneNum(phoneNumber.toString())) {
        ToastUtils.shortToast(BaseApplication.getInstance(), "您输入的手机号码格式不正确，请重新输入！");
        return;
      }
    }
    // The request runs asynchronously, and its reply is handled by PriceNotifyListener.
    this.activity.httpPriceNotify();

    // The event value joins skuId, jdPrice, the entered price, and 0 when SMS is checked or 1 when
    // it is not, e.g. 1001_99.00_80_0.
    JDMtaUtils.sendCommonData(this.activity.getBaseContext(), "MyFollow_NoticeConfirm", this.activity.skuId + "_" + this.activity.jdPrice + "_" + price + "_" + (this.activity.smsCheck.isChecked() ? 0 : 1), "", NotifyProductArrivedActivity.class.getName(), "", "", "", "MyFollow_DownNoticeMain", "");
  }
}
