package unnamed;

/**
 * 元素回调，外部实现
 */
public interface ItemCallback<ITEM> {

    /**
     * @param t     元素
     * @param index 元素位置
     * @param payload 附加标记
     */
    void onItemUpdated(ITEM t, int index, boolean payload);
}
