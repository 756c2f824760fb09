/*
 * Registration entry that links an ad source to its app id and provider class; AdLoader.init
 * consumes it.
 */
package third.ad.common;

public class AdProviderConfig {
    public final AdSource source;
    public final String appId;
    public final Class<? extends AdProvider> provider;

    public AdProviderConfig(AdSource source, String appId, Class<? extends AdProvider> provider) {
        this.appId = appId;
        this.source = source;
        this.provider = provider;
    }

}
