package third.ad.common;

/**
 * Ad network a provider reports as its source; None stands for no network.
 */
public enum AdSource {
    None,
    /**
     * 广点通
     */
    GDT,
    /**
     * 穿山甲
     */
    TT,
    /**
     * 穿山甲 动态渲染
     */
    TT_EXPRESS,
    FAD,
    IMB,
    /**
     * Google AD
     */
    GAD,
}
