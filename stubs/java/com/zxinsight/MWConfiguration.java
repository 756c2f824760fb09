// Stand-in for the MagicWindow deep-link SDK's configuration.
package com.zxinsight;

import android.content.Context;

public class MWConfiguration {
    public MWConfiguration(Context context) {
    }

    public MWConfiguration setDebugModel(boolean debug) {
        return this;
    }

    public MWConfiguration setPageTrackWithFragment(boolean track) {
        return this;
    }

    public MWConfiguration setSharePlatform(int platform) {
        return this;
    }
}
