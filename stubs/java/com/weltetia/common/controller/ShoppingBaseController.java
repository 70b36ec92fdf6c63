// Stand-in for the host SDK's cart controller: the cart lives in the stand-in server's state;
// adding goes through a request ("addCart") and answers how many pieces were added.
package com.weltetia.common.controller;

import android.app.Activity;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.entity.cart.AddCartResultSummary;
import com.weltetia.common.entity.cart.CartSkuSummary;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.jdsdk.network.toolbox.StandInServer;
import com.weltetia.jdsdk.widget.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class ShoppingBaseController {

    private static final HttpGroup HTTP_GROUP = new HttpGroup();

    public static void addMultiProductToCart(final Activity activity, List<CartSkuSummary> skus, String source,
                                             final ICommonCallback callback, boolean showToast,
                                             boolean isNeedAnim, boolean isFromCart) {
        JSONArray lines = new JSONArray();
        try {
            for (CartSkuSummary sku : skus) {
                lines.put(new JSONObject().put("skuId", sku.getSkuId()).put("num", sku.getNum()));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        HttpSetting setting = new HttpSetting();
        setting.setFunctionId("addCart");
        setting.putJsonParam("skus", lines);
        setting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpResponse response) {
                JDJSONObject json = response.getFastJsonObject();
                if (callback != null) {
                    callback.callBack(new AddCartResultSummary(json.optInt("added")));
                }
            }

            @Override
            public void onError(HttpError error) {
                ToastUtils.shortToast(activity, error.getMessage());
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams params) {
            }
        });
        HTTP_GROUP.add(setting);
    }

    /** The number of pieces in the cart. */
    public static int getProductCount() {
        return StandInServer.getInstance().cartCount();
    }
}
