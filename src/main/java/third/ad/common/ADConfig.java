/*
 * Immutable bundle of one ad slot's type, placement id and two sizes, read by providers when they
 * build SDK requests.
 */
package third.ad.common;

public class ADConfig {
    public final ADType type;
    public final String posId;
    public final AdSize viewSize;
    public final AdSize imgSize;

    public ADConfig(ADType type, String posId, AdSize viewSize, AdSize imgSize) {
        this.type = type;
        this.posId = posId;
        this.viewSize = viewSize;
        this.imgSize = imgSize;
    }

}
