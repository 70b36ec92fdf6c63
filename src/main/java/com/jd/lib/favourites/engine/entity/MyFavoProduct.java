/*
 * Builds one favourites row from the server's JSON object, all in the constructor. The name, price
 * and image fields are final with getters, and the display flags and texts are public fields.
 * saleExpand and favoCheckBoxChecked do not come from the JSON; they hold the row's view state and
 * start false. The nested types hold the promotions and the installment, plus and car details, and
 * each of the last three stays null when its key is missing.
 */
package com.jd.lib.favourites.engine.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注商品: one row of the favourites list, as the server sends it. The int fields are 0/1
 * flags.
 */
public class MyFavoProduct {

    /**
     * optLong gives 0 when "skuId" is missing or not a number, so the id is never null.
     */
    private final Long id;
    private final String imageUrl;
    private final String adWord;
    private final String name;
    private final String price;
    private final String jdPrice;
    private final String amount;
    private final String plusPrice;
    /**
     * Filled by the constructor; stays empty when the JSON has no "sales" array.
     */
    private final List<Sale> salesList = new ArrayList<Sale>();
    /**
     * Set when the row's promotions are expanded or collapsed.
     */
    private boolean saleExpand;
    private boolean favoCheckBoxChecked;

    public String nameColor;
    public String priceColor;
    public String presellText;
    public int presellTextSize;
    public String presellTextColor;
    public String labelText;
    public String labelColor;
    public int showStoreNotify;
    public int storeNotify;
    public String storeText;
    public int showPriceNotify;
    public int priceNotify;
    public String priceText;
    /** 降价通知的期望价格, empty without a notice */
    public String notifyPrice;
    public int showCart;
    public int showSimilar;
    public int showPromInfo;
    public String noStockUrl;
    public int isTop;
    public String topIcon;
    public int isDiffPrice;
    public String diffPriceText;
    public int isMobileVip;
    public String mobileLabelCode;
    public int receiveCoupons;
    public String couponIcon;
    /** 分期信息, null for a product without installments */
    public UseByStage useByStage;
    /** plus会员信息, null without a plus price */
    public Plus plus;
    /** 车型信息, null when the product has none */
    public CarShopInfo carShopInfo;

    public MyFavoProduct(JSONObject json) {
        id = json.optLong("skuId");
        // optString gives "" for a missing key, so these strings are not null when the key is
        // absent.
        imageUrl = json.optString("imageUrl");
        adWord = json.optString("adWord");
        name = json.optString("name");
        price = json.optString("price");
        // Falls back to price when "jdPrice" is missing; for example {"price":"99.00"} gives
        // jdPrice "99.00".
        jdPrice = json.optString("jdPrice", price);
        amount = json.optString("amount");
        plusPrice = json.optString("plusPrice");
        JSONArray sales = json.optJSONArray("sales");
        // The null check sits in the loop condition, so a missing array simply adds no sales.
        for (int i = 0; sales != null && i < sales.length(); i++) {
            JSONObject sale = sales.optJSONObject(i);
            // The JSON keys "lable", "value" and "type" map to the fields of the same names.
            salesList.add(new Sale(sale.optString("lable"), sale.optString("value"), sale.optString("type")));
        }
        nameColor = json.optString("nameColor");
        priceColor = json.optString("priceColor");
        presellText = json.optString("presellText");
        // optInt gives 0 for a missing key, so each flag defaults to off.
        presellTextSize = json.optInt("presellTextSize");
        presellTextColor = json.optString("presellTextColor");
        labelText = json.optString("labelText");
        labelColor = json.optString("labelColor");
        showStoreNotify = json.optInt("showStoreNotify");
        storeNotify = json.optInt("storeNotify");
        // Unlike the other strings, storeText defaults to null rather than "" when the key is
        // missing.
        storeText = json.optString("storeText", null);
        showPriceNotify = json.optInt("showPriceNotify");
        priceNotify = json.optInt("priceNotify");
        priceText = json.optString("priceText");
        notifyPrice = json.optString("notifyPrice");
        showCart = json.optInt("showCart");
        showSimilar = json.optInt("showSimilar");
        showPromInfo = json.optInt("showPromInfo");
        noStockUrl = json.optString("noStockUrl");
        isTop = json.optInt("isTop");
        topIcon = json.optString("topIcon");
        isDiffPrice = json.optInt("isDiffPrice");
        diffPriceText = json.optString("diffPriceText");
        isMobileVip = json.optInt("isMobileVip");
        mobileLabelCode = json.optString("mobileLabelCode");
        receiveCoupons = json.optInt("receiveCoupons");
        couponIcon = json.optString("couponIcon");
        // A nested object is built only when its key holds a JSON object.
        JSONObject stage = json.optJSONObject("useByStage");
        if (stage != null) {
            useByStage = new UseByStage(stage.optString("lowest"), stage.optString("stages"), stage.optString("stagesBgId"));
        }
        JSONObject plusInfo = json.optJSONObject("plus");
        if (plusInfo != null) {
            plus = new Plus(plusInfo.optString("plusLabel"));
        }
        JSONObject car = json.optJSONObject("carShopInfo");
        if (car != null) {
            // optBoolean gives false when "carShopFlag" is missing.
            carShopInfo = new CarShopInfo(car.optBoolean("carShopFlag"), car.optString("carShopLabel"));
        }
    }

    public Long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAdWord() {
        return adWord;
    }

    public String getName() {
        return name;
    }

    /** The price shown, or "暂无报价". */
    public String getPrice() {
        return price;
    }

    public String getJdPrice() {
        return jdPrice;
    }

    /** The installment price, e.g. "8.33/12". */
    public String getAmount() {
        return amount;
    }

    public String getPlusPrice() {
        return plusPrice;
    }

    public List<Sale> getSalesList() {
        return salesList;
    }

    public boolean isSaleExpand() {
        return saleExpand;
    }

    public void setSaleExpand(boolean saleExpand) {
        this.saleExpand = saleExpand;
    }

    public boolean isFavoCheckBoxChecked() {
        return favoCheckBoxChecked;
    }

    public void setFavoCheckBoxChecked(boolean favoCheckBoxChecked) {
        this.favoCheckBoxChecked = favoCheckBoxChecked;
    }

    /** 促销: its label, its text and its type code. */
    public static class Sale {
        public final String lable;
        public final String value;
        public final String type;

        public Sale(String lable, String value, String type) {
            this.lable = lable;
            this.value = value;
            this.type = type;
        }
    }

    /** 分期: the lowest installment text, the number of installments and its label's icon key. */
    public static class UseByStage {
        public final String lowest;
        public final String stages;
        public final String stagesBgId;

        UseByStage(String lowest, String stages, String stagesBgId) {
            this.lowest = lowest;
            this.stages = stages;
            this.stagesBgId = stagesBgId;
        }
    }

    /** plus会员: the icon key of the plus label. */
    public static class Plus {
        public final String plusLabel;

        Plus(String plusLabel) {
            this.plusLabel = plusLabel;
        }
    }

    /** 车型: whether it fits the user's car, and its label's icon key. */
    public static class CarShopInfo {
        public final boolean carShopFlag;
        public final String carShopLabel;

        CarShopInfo(boolean carShopFlag, String carShopLabel) {
            this.carShopFlag = carShopFlag;
            this.carShopLabel = carShopLabel;
        }
    }
}
