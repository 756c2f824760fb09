/*
 * Presents a prompt to unlock a paid or time-limited feature, chosen by UnlockType, and reports
 * through a Boolean ValueCallback whether the feature was unlocked. forwardUnlock shares a WeChat
 * mini program card; once sharing completes, it posts the unlock to the server, and on success it
 * reports true and cancels the dialog. forwardPay reports true straight away, while onUpdate
 * reports false. The unlock and onUpdate paths also post an analytics event keyed by the unlock
 * type. Instances are normally built by create, which sets the optional ref id override and the
 * callback after construction.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.Platform;
import com.selnelio.tools.data.ValueCallback;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalDialogBase;
import com.evvimex.zishuo.model.MConfig;
import com.evvimex.zishuo.model.MFreeConfig;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.util.SocialHelper;

import third.social.ShareEntity;

import unnamed.ErrorInfo;
import com.evvimex.zishuo.http.UnlockHttpClient;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ViewUtils;

public class DialogUnlockAlert extends LocalDialogBase {
    public UnlockType unlockType;
    public String refIdOverride;
    public ValueCallback<Boolean> callback;

    public ImageView ivMajor;
    public TextView tvTitle;
    public TextView tvContent;

    public DialogUnlockAlert(@NonNull ViewComponent host, UnlockType type) {
        super(host);
        this.unlockType = type;
        // The prompt stays open on outside taps. It is 280 dp wide and as tall as its content.
        setCancelOnTouchOutside(false);
        setGravity(Gravity.CENTER);
        setSize(ViewUtils.dpToPx(getContext(), 280.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutResAndStyle(R.layout.dialog_unlock_alert, R.style.DialogAction);
    }

    @Override
    public void onLayoutAttached(View contentView) {
        ButterKnife.bind(this, contentView);

        ivMajor.setImageResource(unlockType.icon);
        tvTitle.setText(unlockType.title);
        tvContent.setText(unlockType.content);

        MFreeConfig config = NativeUser.getInstance().getFreeConfig();
        // Replaces the raw content set above with the template filled in with the free period from
        // the config. For example, with act_expire 7 the placeholder '%1$s' becomes '7'. Templates
        // without a placeholder, as for BgTexture and Sticker, come out unchanged because
        // String.format ignores the extra argument.
        tvContent.setText(String.format(unlockType.content, String.valueOf(config.act_expire)));
    }

    public void close() {
        dismissIfAllowed();
    }

    public void forwardPay() {
        if (callback != null) {
            // Reports success without any server call, then cancels the dialog.
            callback.onComplete(true);
        }
        cancelIfAllowed();
    }

    public void forwardUnlock() {
        MConfig config = NativeUser.getInstance().getConfig();
        MFreeConfig freeConfig = NativeUser.getInstance().getFreeConfig();
        // The first argument is true only when wxa_share_env is development or stage, ignoring
        // case. The path gets the free config's video id as a videoId query parameter; for
        // example, path '/p' and id 5 give '/p?videoId=5'.
        ShareEntity entity = ShareEntity.createProgram(
                "development".equalsIgnoreCase(config.wxa_share_env) || "stage".equalsIgnoreCase(config.wxa_share_env),
                config.wxa_name,
                config.wxa_share_path + "?videoId=" + freeConfig.wxa_share_video_id,
                freeConfig.wxa_share_link,
                freeConfig.wxa_share_brief,
                freeConfig.wxa_share_image_url
        );
        SocialHelper.shareWechat(host2, entity, new SocialHelper.ShareCallback() {
            @Override
            public void onComplete(Platform platform) {
                // Only a completed share sends the unlock request. It sends the type's server key,
                // plus the override ref id when that is non-empty, otherwise the type's own refId.
                // For example, Font with no override sends 'module' and 'fontFamily'.
                new UnlockHttpClient(getContext()).postUnlock(unlockType.type, !TextUtils.isEmpty(refIdOverride) ? refIdOverride : unlockType.refId, new HttpClientBase.VoidCallback() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onComplete(true);
                        }
                        // The callback and cancel happen only after the server confirms; this
                        // class does nothing further when the request fails.
                        cancelIfAllowed();
                    }

                    @Override
                    public boolean onError(ClientError error) {
                        return false;
                    }
                });
            }

            @Override
            public void onError(Platform platform, ErrorInfo info) {

            }

            @Override
            public void onCancel2(Platform platform) {

            }
        });
        // The share event is posted as soon as sharing starts, before its outcome is known. The
        // second argument is a readable description of the event.
        switch (unlockType) {
            case BgTexture:
                postEvent("activity_background_share", "统计非VIP用户解锁付费背景时在弹框内点击分享的情况", null);
                break;
            case BgColor:
                postEvent("activity_pureColorBackground_share", "统计非VIP用户解锁纯色背景限免时在弹框内点击分享的情况", null);
                break;
            case Sticker:
                postEvent("activity_paster_share", "统计非VIP用户解锁付费贴纸时在弹框内点击分享的情况", null);
                break;
            case Font:
                postEvent("activity_typeface_share", "统计非VIP用户解锁字体限免时在弹框内点击分享的情况", null);
                break;
            case Color:
                postEvent("activity_textColor_share", "统计非VIP用户解锁字色限免时在弹框内点击分享的情况", null);
                break;
        }
    }

    @Override
    public void onUpdate() {
        // After the base update, reports false to the callback and then posts the matching close
        // event for the unlock type.
        super.onUpdate();
        if (callback != null) {
            callback.onComplete(false);
        }

        switch (unlockType) {
            case BgTexture:
                postEvent("activity_background_share_close", "统计非VIP用户解锁付费背景时在弹框内点击关闭的情况", null);
                break;
            case BgColor:
                postEvent("activity_pureColorBackground_share_close", "统计非VIP用户解锁纯色背景限免时在弹框内点击关闭的情况", null);
                break;
            case Sticker:
                postEvent("activity_paster_share_close", "统计非VIP用户解锁付费贴纸时在弹框内点击关闭的情况", null);
                break;
            case Font:
                postEvent("activity_typeface_share_close", "统计非VIP用户解锁字体限免时在弹框内点击关闭的情况", null);
                break;
            case Color:
                postEvent("activity_textColor_share_close", "统计非VIP用户解锁字色限免时在弹框内点击关闭的情况", null);
                break;
        }
    }

    public enum UnlockType {
        BgTexture("texture", "", "这是未解锁的背景哦", "分享成功后返回字说即可立即永久解锁该背景，\n马上制作更酷炫的字说视频!", R.drawable.ic_unlock_video_bg),
        BgColor("module", "bgColor", "该功能限时免费开放中", "分享成功后返回字说即可立即免费解锁%1$s天纯色背景功能，多彩纯色视频背景无线玩转!", R.drawable.ic_unlock_video_bg),
        Sticker("sticker", "", "这是未解锁的贴纸哦", "分享成功后返回字说即可立即永久解锁该贴纸，\n马上制作更酷炫的字说!", R.drawable.ic_unlock_video_pozi),
        Font("module", "fontFamily", "该功能限时免费开放中", "分享成功后返回字说即可立即免费解锁%1$s天字体权限功能，20余个花式字体任你使用！", R.drawable.ic_unlock_video_font),
        Color("module", "fontColor", "该功能限时免费开放中", "分享成功后返回字说即可立即免费解锁%1$s天自定义颜色功能，所有花式颜色任你选择，视频更好看!", R.drawable.ic_unlock_video_color),
        ;

        /**
         * Sent to the unlock endpoint as the unlock kind.
         */
        public String type;
        /**
         * Default reference sent with the unlock. It is empty for BgTexture and Sticker, where
         * only a non-empty override supplies one.
         */
        public String refId;
        public String title;
        /**
         * Format template shown as the body text; the module types take the free period in days as
         * %1$s.
         */
        public String content;
        @DrawableRes public int icon;

        UnlockType(String type, String refId, String title, String content, @DrawableRes int icon) {
            this.type = type;
            this.refId = refId;
            this.title = title;
            this.content = content;
            this.icon = icon;
        }
    }

    /**
     * Either the override or the callback may be null. A null or empty override falls back to the
     * type's refId, and every use of the callback is null-checked.
     */
    public static DialogUnlockAlert create(@NonNull ViewComponent host, UnlockType type, @Nullable String refIdOverride, ValueCallback<Boolean> callback) {
        DialogUnlockAlert dialog = new DialogUnlockAlert(host, type);
        dialog.refIdOverride = refIdOverride;
        dialog.callback = callback;
        return dialog;
    }
}
