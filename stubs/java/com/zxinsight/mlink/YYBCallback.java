// Stand-in for the MagicWindow deep-link SDK's app-store (YYB) check callback.
package com.zxinsight.mlink;

import android.content.Context;

public interface YYBCallback {
    void onFailed(Context context);
}
