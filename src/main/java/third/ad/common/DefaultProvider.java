package third.ad.common;

import android.content.Context;

import unnamed.AdSlot3;
import unnamed.TaskBase;

/**
 * Provider with no network of its own; it only hands its arguments to TaskBase.
 */
public class DefaultProvider extends TaskBase<Object> {

    public DefaultProvider(Context context, String appId, AdSlot3 config) {
        super(context, appId, config);
    }
}
