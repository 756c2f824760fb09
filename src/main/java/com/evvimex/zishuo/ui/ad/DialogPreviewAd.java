/*
 * Bottom dialog telling the user that a preview item is locked, with two ways to unlock it:
 * watching a reward ad or opening the VIP center. The constructor registers a result callback on
 * the host under a fixed key, so the ad path reports back through UnlockCallback.onAdUnlocked once
 * ActRewardAd returns OK. previewType picks the icon and text. Clicks reach openVip and lookAd
 * through the generated binding and its Click, Action and Guard classes.
 */
package com.evvimex.zishuo.ui.ad;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalDialogBase;

import java.util.HashSet;

import unnamed.AppHelper;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.base.ViewComponent;
import unnamed.UnlockCallback;
import unnamed.ViewUtils;

public class DialogPreviewAd extends LocalDialogBase {

    public ImageView ivIcon;
    public TextView tvDesc;

    public int previewType;
    public UnlockCallback listener;

    public static HashSet<String> shownAdKeys = new HashSet<>();
    public static HashSet<String> clickedAdKeys = new HashSet<>();
    public static HashSet<String> rewardedAdKeys = new HashSet<>();
    public static HashSet<String> dismissedAdKeys = new HashSet<>();

    public DialogPreviewAd(@NonNull ViewComponent host, int previewType, @NonNull UnlockCallback listener) {
        super(host);
        this.previewType = previewType;
        this.listener = listener;
        setGravity(Gravity.BOTTOM);
        setLayoutStyle(R.layout.dialog_preview_ad);
        // Full width and 272 dp tall, converted to pixels for the current screen density.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(getContext(), 272.0F));
        setOptions(false, true, true,
                0.5f, R.style.DialogBase);
        // Removing before adding keeps one callback per host under this key, so a later dialog on
        // the same host replaces an earlier one's listener.
        host.removeCallback("DialogPreviewAd_onResult");
        host.addCallback("DialogPreviewAd_onResult", new ComponentCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                // 102 matches the request code used in lookAd, so only an OK result from ActRewardAd
                // unlocks.
                if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
                    DialogPreviewAd.this.listener.onAdUnlocked();
                }
            }
        });
    }

    @Override
    public void onLayoutAttached(View rootView) {
        ButterKnife.bind(this, rootView);
        // Types 1 to 4 select the style, voice change, background and sticker icon and text; any
        // other value keeps the layout's defaults.
        switch (previewType) {
            case 1:
                ivIcon.setImageResource(R.mipmap.ic_preview_ad_icon4);
                tvDesc.setText("这是未解锁的风格！");
                break;
            case 2:
                ivIcon.setImageResource(R.mipmap.ic_preview_ad_icon5);
                tvDesc.setText("这是未解锁的变声！");
                break;
            case 3:
                ivIcon.setImageResource(R.mipmap.ic_preview_ad_icon2);
                tvDesc.setText("这是未解锁的背景！");
                break;
            case 4:
                ivIcon.setImageResource(R.mipmap.ic_preview_ad_icon3);
                tvDesc.setText("这是未解锁的贴纸！");
                break;
        }
    }

    /**
     * Starts ActRewardAd with request code 102, the code the constructor's callback checks;
     * nothing happens when host2 is null. The dialog is not closed here.
     */
    public void lookAd() {
        ViewComponent host = host2;
        if (host != null) {
            host.dispatchActivity(ActRewardAd.class, 102, null);
        }
    }

    /**
     * Only a successful VIP result closes the dialog, through cancelIfAllowed, and then notifies
     * the listener; a failed result leaves it open.
     */
    public void openVip() {
        AppHelper.openVipCenterForResult(host2, success -> {
            if (success) {
                cancelIfAllowed();
                listener.onVipUnlocked();
            }
        });
    }
}
