/*
 * A non-focusable window whose height is the device status bar height, anchored at the top and
 * centered horizontally with a vertical offset of -10.
 */
package com.selnelio.ui.base;

import android.content.Context;
import android.view.Gravity;

import com.selnelio.tools.SystemKits;

public final class StatusBarWindow extends WindowBase {

    public StatusBarWindow(Context context) {
        super(context);
        mParams.height = SystemKits.getStatusBarHeight(context);
        setFocusable(false);
        requestFeatures(true, true, true, true, true);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, -10);
        setBackground(0, 0.8f);
    }
}
