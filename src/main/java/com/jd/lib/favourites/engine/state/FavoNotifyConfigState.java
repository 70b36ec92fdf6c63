package com.jd.lib.favourites.engine.state;

/**
 * 关注配置: which row actions the server turns on, the word for "follow" and the guide icon. One
 * for the process; the view model fills it from the server.
 */
public class FavoNotifyConfigState {

    private static final FavoNotifyConfigState INSTANCE = new FavoNotifyConfigState();

    private String changeText = "关注";
    private String guideIcon;
    private boolean notify;
    private boolean similarConfig;
    private boolean recomConfig;
    private boolean storeNotifyConfig;
    private boolean shoppingcartswitch;

    public static FavoNotifyConfigState getInstance() {
        return INSTANCE;
    }

    /** The word for "follow", e.g. "关注" or "收藏". */
    public String getChangeText() {
        return changeText;
    }

    public void setChangeText(String changeText) {
        this.changeText = changeText;
    }

    public String getGuideIcon() {
        return guideIcon;
    }

    public void setGuideIcon(String guideIcon) {
        this.guideIcon = guideIcon;
    }

    /** 降价通知 */
    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    /** 看相似 */
    public boolean isSimilarConfig() {
        return similarConfig;
    }

    public void setSimilarConfig(boolean similarConfig) {
        this.similarConfig = similarConfig;
    }

    /** 推荐 */
    public boolean isRecomConfig() {
        return recomConfig;
    }

    public void setRecomConfig(boolean recomConfig) {
        this.recomConfig = recomConfig;
    }

    /** 到货通知 */
    public boolean isStoreNotifyConfig() {
        return storeNotifyConfig;
    }

    public void setStoreNotifyConfig(boolean storeNotifyConfig) {
        this.storeNotifyConfig = storeNotifyConfig;
    }

    /** 加入购物车 */
    public boolean isShoppingcartswitch() {
        return shoppingcartswitch;
    }

    public void setShoppingcartswitch(boolean shoppingcartswitch) {
        this.shoppingcartswitch = shoppingcartswitch;
    }
}
