// Stand-in for the shopping server, in process: HttpGroup hands it each request. It answers from
// the data file stubs/server-data.json (or the file that -Dfavourites.server.data names) and keeps
// what requests change until reset() reads the file again.
//
// Functions (parameters -> answer):
//   getPriceNotify {skuId}          -> code "0", lastPhone (the masked phone of the sku's notice,
//                                      DES-encrypted with desKey), hopePrice
//   fillBackPriceNotify {skuId}     -> code "0", hopePrice of the sku's notice
//   getUserMobile {}                -> code "0", mobile (the user's, masked 138****5678)
//   priceNotify {skuId, hopeDiscount, phoneNo?} -> success, toast, notifyText; keeps the notice;
//                                      refuses an unknown sku, a price not below the sku's price
//                                      and a phone that is neither 11 digits from 1 nor the
//                                      user's masked mobile
//   addCart {skus: [{skuId, num}]}  -> code "0", added (pieces added: only skus in stock), total
package com.weltetia.jdsdk.network.toolbox;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.jdsdk.secure.DesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

public class StandInServer {

    public static final String NO_NETWORK = "网络请求失败，请检查您的网络";

    private static StandInServer instance;

    private final JSONObject data;
    private boolean offline;

    private StandInServer(JSONObject data) {
        this.data = data;
    }

    public static synchronized StandInServer getInstance() {
        if (instance == null) {
            reset();
        }
        return instance;
    }

    /** Reads the data file again, forgetting every change, and goes back online. */
    public static synchronized void reset() {
        String path = System.getProperty("favourites.server.data", "stubs/server-data.json");
        try {
            instance = new StandInServer(new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read the stand-in server's data " + path, e);
        }
    }

    /** While offline every request fails as with no network. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isOffline() {
        return offline;
    }

    JDJSONObject handle(String functionId, JSONObject params) throws HttpError {
        if (offline) {
            throw new HttpError(NO_NETWORK);
        }
        try {
            switch (functionId) {
                case "getPriceNotify":
                    return getPriceNotify(params.optString("skuId"));
                case "fillBackPriceNotify":
                    return answer("hopePrice", notice(params.optString("skuId")).optString("hopePrice"));
                case "getUserMobile":
                    return answer("mobile", mask(data.getJSONObject("user").getString("mobile")));
                case "priceNotify":
                    return priceNotify(params);
                case "addCart":
                    return addCart(params.getJSONArray("skus"));
                default:
                    throw new HttpError("unknown function " + functionId);
            }
        } catch (JSONException e) {
            throw new HttpError(e.getMessage());
        }
    }

    /** An answer with code "0" and the given key and value. */
    private static JDJSONObject answer(String key, Object value) throws JSONException {
        JDJSONObject answer = new JDJSONObject();
        answer.put("code", "0");
        answer.put(key, value);
        return answer;
    }

    JSONObject product(String skuId) throws JSONException {
        JSONArray products = data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("skuId").equals(skuId)) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject notice(String skuId) throws JSONException {
        JSONObject notice = data.getJSONObject("priceNotices").optJSONObject(skuId);
        return notice == null ? new JSONObject() : notice;
    }

    private static String mask(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    private JDJSONObject getPriceNotify(String skuId) throws JSONException {
        JSONObject notice = notice(skuId);
        JDJSONObject answer = answer("hopePrice", notice.optString("hopePrice"));
        if (notice.has("phone")) {
            answer.put("lastPhone", DesUtil.encrypt(mask(notice.getString("phone")), data.getString("desKey")));
        }
        return answer;
    }

    private JDJSONObject priceNotify(JSONObject params) throws JSONException {
        JDJSONObject answer = answer("success", false);
        String skuId = params.optString("skuId");
        JSONObject product = product(skuId);
        if (product == null) {
            return refuse(answer, "商品不存在");
        }
        BigDecimal hope;
        try {
            hope = new BigDecimal(params.optString("hopeDiscount"));
        } catch (NumberFormatException e) {
            return refuse(answer, "期望价格格式不正确");
        }
        if (hope.signum() <= 0 || hope.compareTo(new BigDecimal(product.getString("price"))) >= 0) {
            return refuse(answer, "期望价格需低于京东价");
        }
        JSONObject notice = new JSONObject().put("hopePrice", hope.toPlainString());
        if (params.has("phoneNo")) {
            String phone = DesUtil.decrypt(params.getString("phoneNo"), data.getString("desKey"));
            String mobile = data.getJSONObject("user").getString("mobile");
            if (phone.equals(mask(mobile))) {
                phone = mobile;
            } else if (!phone.matches("1\\d{10}")) {
                return refuse(answer, "手机号码格式不正确");
            }
            notice.put("phone", phone);
        }
        data.getJSONObject("priceNotices").put(skuId, notice);
        answer.put("success", true);
        answer.put("toast", "设置成功，降到¥" + hope.toPlainString() + "时通知您");
        answer.put("notifyText", "降到¥" + hope.toPlainString() + "通知");
        return answer;
    }

    private JDJSONObject addCart(JSONArray lines) throws JSONException {
        JSONObject cart = data.getJSONObject("cart");
        int added = 0;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject product = product(line.getString("skuId"));
            if (product != null && product.optInt("stockState", 1) == 1) {
                added += line.getInt("num");
                cart.put(line.getString("skuId"), cart.optInt(line.getString("skuId")) + line.getInt("num"));
            }
        }
        JDJSONObject answer = answer("added", added);
        answer.put("total", cartCount());
        return answer;
    }

    /** The number of pieces in the cart. */
    public int cartCount() {
        JSONObject cart = data.optJSONObject("cart");
        int total = 0;
        for (Iterator<String> skus = cart.keys(); skus.hasNext(); ) {
            total += cart.optInt(skus.next());
        }
        return total;
    }

    private static JDJSONObject refuse(JDJSONObject answer, String toast) throws JSONException {
        answer.put("toast", toast);
        return answer;
    }
}
