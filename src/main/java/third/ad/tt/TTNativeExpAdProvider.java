package third.ad.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import third.ad.common.AdSource;

import unnamed.AdSlot3;
import unnamed.TTSdkHelper;
import unnamed.TaskBase;

/**
 * Only initialises the SDK and creates an ad loader; the loader it creates is not kept.
 */
public class TTNativeExpAdProvider extends TaskBase<Object> {

    public TTNativeExpAdProvider(Context context, String appId, AdSlot3 config) {
        super(context, appId, config);
        AdSource source = AdSource.TT_EXPRESS;
        TTSdkHelper.init(context, appId, false);
        TTAdSdk.getAdManager().createAdNative(context);
    }
}
