/*
 * Shows a full-width share sheet, 163 dp tall, whose SocialView offers three platforms and reports
 * the choice back to this dialog. A selection starts sharing shareEntity with this dialog as the
 * share callback, notifies the optional socialListener, then closes the dialog. Later share
 * results (complete, canceled, error) are forwarded to platformListener when it is set.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelio.tools.Platform;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalDialogBase;
import com.evvimex.zishuo.util.SocialHelper;
import com.evvimex.zishuo.widget.SocialView;

import third.social.ShareEntity;

import unnamed.ErrorInfo;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ViewUtils;

/**
 * 分享对话框
 */
public class DialogShare extends LocalDialogBase implements SocialView.OnPlatformSelectedListener, SocialHelper.ShareCallback {

    public final ShareEntity shareEntity;

    public SocialView socialView;
    public TextView tvCancel;

    public SocialHelper.ShareCallback platformListener;
    public SocialView.OnPlatformSelectedListener socialListener;

    public DialogShare(@NonNull ViewComponent host, ShareEntity shareEntity) {
        super(host);
        this.shareEntity = shareEntity;
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(getContext(), 163));
        setLayoutStyle(R.layout.dialog_share);
    }

    @Override
    public void onLayoutAttached(View view) {
        ButterKnife.bind(this, view);
        socialView.setup(host2, getContext().getResources(), SocialHelper.SocialType.Share, this,
                Platform.Wechat,
                Platform.WechatCircle,
                Platform.Copy);
    }

    public void clickCancel() {
        cancelIfAllowed();
    }

    /**
     * Returns the dialog so calls can be chained before showing it.
     */
    public DialogShare setSocialListener(SocialView.OnPlatformSelectedListener socialListener) {
        this.socialListener = socialListener;
        return this;
    }

    @Override
    public void onPlatformSelected(Platform platform, SocialHelper.SocialType socialType) {
        // This dialog is passed as the callback, so results reach onComplete, onCancel2 or onError
        // below even after the dialog closes.
        SocialHelper.share(platform, host2, shareEntity, this);

        if (socialListener != null) {
            socialListener.onPlatformSelected(platform, socialType);
        }

        // Closes right after sharing starts; the share does not wait for a result.
        cancelIfAllowed();
    }

    @Override
    public void onComplete(Platform platform) {
        // If no platformListener is set, share results are dropped.
        if (null != platformListener) {
            platformListener.onComplete(platform);
        }
    }

    @Override
    public void onCancel2(Platform platform) {
        if (null != platformListener) {
            platformListener.onCancel2(platform);
        }
    }

    @Override
    public void onError(Platform platform, ErrorInfo info) {
        if (null != platformListener) {
            platformListener.onError(platform, info);
        }
    }
}
