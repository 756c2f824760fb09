/*
 * Bottom share sheet for one video: wechat, moment and copyUrl build share data from the video and
 * hand it to SocialHelper or the clipboard. This dialog is passed as the share callback, but the
 * result callbacks are empty, so no share outcome changes the dialog.
 */
package com.evvimex.zishuo.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import com.evvimex.zishuo.R;
import com.selnelio.tools.Platform;
import com.evvimex.zishuo.base.LocalDialogBase;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.util.SocialHelper;

import third.social.ShareEntity;
import third.social.ShareType;

import com.selnelio.ui.base.ViewComponent;
import unnamed.ErrorInfo;
import com.selnelio.tools.SystemKits;
import unnamed.ViewUtils;

public class DialogPublishShare extends LocalDialogBase implements SocialHelper.ShareCallback {

    public MVideo video;

    /**
     * Full width and 153dp tall at the bottom; a back press cancels but an outside tap does not.
     */
    public DialogPublishShare(@NonNull ViewComponent host, @NonNull MVideo video) {
        super(host);
        this.video = video;

        setCancelable(true);
        setCancelOnTouchOutside(false);
        setGravity(Gravity.BOTTOM);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(getContext(), 153f));
        setLayoutResAndStyle(R.layout.dialog_publish_share, R.style.DialogScale);
    }

    public void close() {
        cancelIfAllowed();
    }

    public void wechat() {
        // The brief becomes the share title when it is non-empty, otherwise shareTitle does, and
        // shareUrl fills three of the link arguments.
        ShareEntity entity = ShareEntity.create(TextUtils.isEmpty(video.brief)
                        ? video.shareTitle
                        : video.brief,
                video.shareText, video.shareUrl,
                video.shareImageUrl,
                video.shareUrl,
                video.shareUrl,
                ShareType.Video);
        SocialHelper.shareWechat(host2, entity, this);
    }

    public void moment() {
        // Shares as a plain link using the same title rule but only four fields.
        ShareEntity entity = ShareEntity.createLink(TextUtils.isEmpty(video.brief)
                        ? video.shareTitle
                        : video.brief,
                video.shareText, video.shareUrl,
                video.shareImageUrl);
        SocialHelper.shareWechatTimeline(host2, entity, this);
    }

    public void copyUrl() {
        // String.valueOf turns a null shareUrl into the text "null" rather than throwing, and the
        // message is shown either way.
        SystemKits.setClipboard(getContext(), String.valueOf(video.shareUrl));
        showMessage("内容已复制");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onComplete(Platform platform) {
    }

    @Override
    public void onError(Platform platform, ErrorInfo error) {
    }

    @Override
    public void onCancel2(Platform platform) {
    }
}
