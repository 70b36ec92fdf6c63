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
//
// The favourites list. A product's stockState is 1 in stock, 2 out of stock, 3 offline; each
// favourite keeps its time, the price when it was added and whether it is on top.
//   getNotifyConfig {}              -> the config: notify (price notice), similar, recom,
//                                      storeNotify (arrival notice), shoppingCartSwitch,
//                                      changeText (the word for "follow"), guideIcon
//   getFavoList {page, pageSize, sortKey, categoryId, stockState, keyword}
//                                   -> products: the page (from 1) of the favourites of the
//                                      category (0 all) and stock state (0 all) whose name holds
//                                      the keyword; sortKey 1 newest first with the topped ones
//                                      first, 2 the biggest drop since added first, 3 those with
//                                      promotions first (then newest); each row is the product
//                                      with its flags worked out from its stock state, its notices
//                                      and its price drop
//   getCategories {stockState}      -> categories: all (id 0), then each category of the
//                                      favourites, with their counts under the stock state
//   getStockCounts {}               -> stocks: type 1 all, 2 in stock, 3 out of stock, 4 offline
//                                      with their counts
//   cancelFavorite {skuIds}         -> success, message; alreadyCancelled when none was a favourite
//   removeInvalid {stockState}      -> message; removes every favourite of that stock state
//   setTop {skuId, top}             -> success, message; puts the favourite on top or takes it off
//   storeNotify {skuId}             -> success, message, storeText; keeps an arrival notice for a
//                                      product out of stock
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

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
                case "getNotifyConfig":
                    return copy(data.getJSONObject("config"), answer("config", true));
                case "getFavoList":
                    return answer("products", favoList(params));
                case "getCategories":
                    return answer("categories", categories(params.optInt("stockState")));
                case "getStockCounts":
                    return answer("stocks", stockCounts());
                case "cancelFavorite":
                    return cancelFavorite(params.getJSONArray("skuIds"));
                case "removeInvalid":
                    return removeInvalid(params.getInt("stockState"));
                case "setTop":
                    return setTop(params.getString("skuId"), params.getBoolean("top"));
                case "storeNotify":
                    return storeNotify(params.getString("skuId"));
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

    private static JDJSONObject result(boolean success, String message) throws JSONException {
        JDJSONObject answer = answer("success", success);
        answer.put("message", message);
        return answer;
    }

    private static JDJSONObject copy(JSONObject from, JDJSONObject to) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
        return to;
    }

    /** The favourites, each joined with its product. */
    private List<JSONObject[]> favourites() throws JSONException {
        List<JSONObject[]> list = new ArrayList<>();
        JSONArray favourites = data.getJSONArray("favourites");
        for (int i = 0; i < favourites.length(); i++) {
            JSONObject favourite = favourites.getJSONObject(i);
            list.add(new JSONObject[] {favourite, product(favourite.getString("skuId"))});
        }
        return list;
    }

    private static BigDecimal drop(JSONObject[] favourite) throws JSONException {
        return new BigDecimal(favourite[0].getString("price")).subtract(new BigDecimal(favourite[1].getString("price")));
    }

    private JSONArray favoList(JSONObject params) throws JSONException {
        final int sortKey = params.optInt("sortKey", 1);
        int categoryId = params.optInt("categoryId");
        int stockState = params.optInt("stockState");
        String keyword = params.optString("keyword");
        List<JSONObject[]> list = new ArrayList<>();
        for (JSONObject[] favourite : favourites()) {
            JSONObject product = favourite[1];
            if ((categoryId == 0 || product.getInt("categoryId") == categoryId)
                    && (stockState == 0 || product.getInt("stockState") == stockState)
                    && product.getString("name").toLowerCase().contains(keyword.toLowerCase())) {
                list.add(favourite);
            }
        }
        Collections.sort(list, new Comparator<JSONObject[]>() {
            @Override
            public int compare(JSONObject[] a, JSONObject[] b) {
                try {
                    int first = 0;
                    if (sortKey == 1) {
                        first = b[0].optInt("top") - a[0].optInt("top");
                    } else if (sortKey == 2) {
                        first = drop(b).compareTo(drop(a));
                    } else if (sortKey == 3) {
                        first = Boolean.compare(b[1].has("sales"), a[1].has("sales"));
                    }
                    return first != 0 ? first : b[0].getString("time").compareTo(a[0].getString("time"));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        int pageSize = params.optInt("pageSize", 10);
        JSONArray page = new JSONArray();
        for (int i = (params.optInt("page", 1) - 1) * pageSize; i < list.size() && page.length() < pageSize; i++) {
            page.put(row(list.get(i), sortKey));
        }
        return page;
    }

    /** A row of the list: the product, with what the user's favourite and notices make of it. */
    private JSONObject row(JSONObject[] favourite, int sortKey) throws JSONException {
        JSONObject row = new JSONObject(favourite[1].toString());
        String skuId = row.getString("skuId");
        int stockState = row.getInt("stockState");
        row.put("showCart", stockState == 1 ? 1 : 0);
        row.put("showPriceNotify", stockState == 1 ? 1 : 0);
        row.put("showStoreNotify", stockState == 2 ? 1 : 0);
        row.put("showSimilar", stockState == 1 ? 0 : 1);
        row.put("showPromInfo", row.has("sales") ? 1 : 0);
        if (stockState != 1) {
            row.put("labelText", stockState == 2 ? "无货" : "已下架");
        }
        if (stockState == 3) {
            row.put("noStockUrl", "favo_sold_out");
        }
        if (favourite[0].optInt("top") == 1) {
            row.put("isTop", 1);
            row.put("topIcon", "favo_top_icon");
        }
        JSONObject notice = notice(skuId);
        if (notice.has("hopePrice")) {
            row.put("priceNotify", 1);
            row.put("notifyPrice", notice.getString("hopePrice"));
            row.put("priceText", "降到¥" + notice.getString("hopePrice") + "通知");
        }
        if (data.getJSONObject("storeNotices").has(skuId)) {
            row.put("storeNotify", 1);
            row.put("storeText", "已订阅到货通知");
        }
        BigDecimal drop = drop(favourite);
        if (drop.signum() > 0) {
            row.put("isDiffPrice", 1);
            row.put("diffPriceText", "比关注时降¥" + drop.toPlainString());
        }
        return row;
    }

    private JSONArray categories(int stockState) throws JSONException {
        JSONArray categories = data.getJSONArray("categories");
        int[] counts = new int[categories.length()];
        boolean[] held = new boolean[categories.length()];
        int all = 0;
        for (JSONObject[] favourite : favourites()) {
            for (int i = 0; i < categories.length(); i++) {
                if (categories.getJSONObject(i).getInt("id") == favourite[1].getInt("categoryId")) {
                    held[i] = true;
                    if (stockState == 0 || favourite[1].getInt("stockState") == stockState) {
                        counts[i]++;
                        all++;
                    }
                }
            }
        }
        JSONArray answer = new JSONArray().put(new JSONObject().put("id", 0).put("name", "全部").put("count", all));
        for (int i = 0; i < categories.length(); i++) {
            if (held[i]) {
                answer.put(new JSONObject(categories.getJSONObject(i).toString()).put("count", counts[i]));
            }
        }
        return answer;
    }

    private JSONArray stockCounts() throws JSONException {
        int[] counts = new int[4];
        for (JSONObject[] favourite : favourites()) {
            counts[0]++;
            counts[favourite[1].getInt("stockState")]++;
        }
        JSONArray answer = new JSONArray();
        for (int type = 1; type <= 4; type++) {
            answer.put(new JSONObject().put("type", type).put("count", counts[type - 1]));
        }
        return answer;
    }

    /** Removes the favourites that match; answers how many went. */
    private interface Match {
        boolean matches(JSONObject[] favourite) throws JSONException;
    }

    private int removeFavourites(Match match) throws JSONException {
        JSONArray kept = new JSONArray();
        int removed = 0;
        for (JSONObject[] favourite : favourites()) {
            if (match.matches(favourite)) {
                removed++;
            } else {
                kept.put(favourite[0]);
            }
        }
        data.put("favourites", kept);
        return removed;
    }

    private JDJSONObject cancelFavorite(final JSONArray skuIds) throws JSONException {
        int removed = removeFavourites(new Match() {
            @Override
            public boolean matches(JSONObject[] favourite) throws JSONException {
                for (int i = 0; i < skuIds.length(); i++) {
                    if (skuIds.getString(i).equals(favourite[0].getString("skuId"))) {
                        return true;
                    }
                }
                return false;
            }
        });
        JDJSONObject answer = result(removed > 0, removed > 0 ? "取消关注成功" : "该商品已取消关注");
        answer.put("alreadyCancelled", removed == 0);
        return answer;
    }

    private JDJSONObject removeInvalid(final int stockState) throws JSONException {
        int removed = removeFavourites(new Match() {
            @Override
            public boolean matches(JSONObject[] favourite) throws JSONException {
                return favourite[1].getInt("stockState") == stockState;
            }
        });
        return answer("message", "已清理" + removed + "件商品");
    }

    private JDJSONObject setTop(String skuId, boolean top) throws JSONException {
        for (JSONObject[] favourite : favourites()) {
            if (favourite[0].getString("skuId").equals(skuId)) {
                favourite[0].put("top", top ? 1 : 0);
                return result(true, top ? "置顶成功" : "已取消置顶");
            }
        }
        return result(false, "该商品已取消关注");
    }

    private JDJSONObject storeNotify(String skuId) throws JSONException {
        JSONObject product = product(skuId);
        if (product == null || product.getInt("stockState") != 2) {
            return result(false, "该商品无需到货通知");
        }
        data.getJSONObject("storeNotices").put(skuId, true);
        JDJSONObject answer = result(true, "到货后将第一时间通知您");
        answer.put("storeText", "已订阅到货通知");
        return answer;
    }

    private static JDJSONObject refuse(JDJSONObject answer, String toast) throws JSONException {
        answer.put("toast", toast);
        return answer;
    }
}
