/*
 * Callback methods for VIP activation, completed ads, a checked tone and item clicks.
 */
package com.evvimex.zishuo.ui.videomake.record.text2audio;

public interface ISoundCallBack {
    void onActiveVip();

    void onAdWatchCompleted();

    void onSoundChecked(String tone);

    void onItemClick();
}
