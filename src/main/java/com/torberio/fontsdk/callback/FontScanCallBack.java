/*
 * Result of a local font scan: the fonts found, or a failure message.
 */
package com.torberio.fontsdk.callback;

import com.torberio.fontsdk.bean.Font;

import java.util.List;

public interface FontScanCallBack {
    void onSuccess(List<Font> list);

    void onFailure(String msg);
}
