/*
 * Groups an ad type, a code id and the fourth constructor argument as its config.
 */
package unnamed;

import third.ad.common.ADType;

public class AdSlot3 {
    public final ADType adType;
    public final String codeId;
    public final AdConfig config;

    public AdSlot3(ADType type, String id, AdConfig config, AdConfig slotConfig) {
        this.adType = type;
        this.codeId = id;
        this.config = slotConfig;
    }
}
