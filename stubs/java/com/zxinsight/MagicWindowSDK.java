// Stand-in for the MagicWindow deep-link SDK's entry point: no service is reached.
package com.zxinsight;

public class MagicWindowSDK {
    private static MLink mLink;

    public static void initSDK(MWConfiguration config) {
    }

    public static MLink getMLink() {
        if (mLink == null) {
            mLink = MLink.getInstance(null);
        }
        return mLink;
    }
}
