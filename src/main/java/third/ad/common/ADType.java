package third.ad.common;

/**
 * Ad placement kinds; only Welcome is checked by TTNativeAdProvider.isReady.
 */
public enum ADType {
    /**
     * 欢迎页
     */
    Welcome,
    /**
     * 信息流
     */
    Feed,
    /**
     * 焦点图 Banner
     */
    Focus,
    /**
     * 轮播条
     */
    Loop,
}
