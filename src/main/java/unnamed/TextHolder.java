/*
 * Mutable holder for one string, read through getText or the public field.
 */
package unnamed;

/**
 * 持有一段文字
 *
 */
public final class TextHolder {

    /**
     * 实际绑定的文字
     */
    public String text;

    public String getText() {
        return text;
    }
}
