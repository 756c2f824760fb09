/*
 * Sets up the express-rendered TT source: the constructor tags the provider TT_EXPRESS, builds a
 * TTAdProvider, and asks the SDK for a loader it does not keep.
 */
package third.ad.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import third.ad.common.ADConfig;
import third.ad.common.AdInfo;
import third.ad.common.AdProvider;
import third.ad.common.AdSource;

public class TTNativeExpAdProvider extends AdProvider<AdInfo> {

    public TTNativeExpAdProvider(Context context, String appId, ADConfig config) {
        super(context, appId, config);
        source = AdSource.TT_EXPRESS;
        new TTAdProvider(context, appId, false);
        TTAdSdk.getAdManager().createAdNative(context);
    }
}
