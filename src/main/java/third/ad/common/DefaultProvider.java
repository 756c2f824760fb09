package third.ad.common;

import android.content.Context;

/**
 * Provider with no network of its own; it only hands its arguments to AdProvider.
 */
public class DefaultProvider extends AdProvider<AdInfo> {

    public DefaultProvider(Context context, String appId, ADConfig config) {
        super(context, appId, config);
    }
}
