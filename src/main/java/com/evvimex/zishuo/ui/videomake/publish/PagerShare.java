/*
 * The page shown after a video is made. A background task remuxes the video with a watermark text,
 * saves it to the gallery and replaces videoPath with the saved path. With a video model it lists
 * three WeChat share rows. Without one it shows a single share button instead; that button runs
 * through an action chain that first calls checkReady. videoPath is shared between the background
 * task and every share action.
 */
package com.evvimex.zishuo.ui.videomake.publish;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.Platform;
import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.base.LocalPagerBase;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.main.ActMain;
import com.evvimex.zishuo.ui.video.clip.dependencies.MetaData;
import com.evvimex.zishuo.util.SocialHelper;
import com.evvimex.zishuo.widget.AppTitleBar;

import selnelio.venus.vision.Vision;

import java.io.Serializable;

import third.social.ShareEntity;

import unnamed.ActionRunner;
import com.selnelio.ui.custom.recycler.RvHolderBase;
import com.selnelio.tools.SystemKits;
import unnamed.ErrorInfo;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.FileUtils;
import unnamed.HostedBindingAdapter;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.tools.file.WorkspaceManager;
import com.evvimex.zishuo.http.PublishHttpClient;
import com.selnelio.tools.concurrent.TaskPoolFactory;
import unnamed.TimeFormat;

public class PagerShare extends LocalPagerBase implements SocialHelper.ShareCallback {

    public AppTitleBar titleBar;

    public TextView tvSavedHint;

    public RecyclerViewWrapper rvPlatforms;

    public LinearLayout llPlatforms;

    public Button btnShare;

    /**
     * Written on a pool thread by the remux task and read on the UI thread by the share actions
     * and checkReady.
     */
    public volatile String videoPath;
    public MVideo video;
    public PublishHttpClient shareHelper;

    @Override public int bindLayout() {
        return R.layout.item_pager_share;
    }

    public Adapter adapter;

    @Override
    public void onSetupView(@NonNull View floor, @Nullable Bundle savedInstanceState) {
        super.onSetupView(floor, savedInstanceState);
        shareHelper = new PublishHttpClient(this);
        rvPlatforms.setAdapter(adapter = new Adapter(this));

        videoPath = (String) getArgument("id");
        video = (MVideo) getArgument("entity");

        // The row order matters: the adapter's click handler dispatches on positions 0, 1 and 2.
        if (video != null) {
            adapter.addItem(new ShareItem(Platform.Wechat, R.mipmap.ic_share_wechat, "微信好友", "", false));
            adapter.addItem(new ShareItem(Platform.WechatCircle, R.mipmap.ic_share_circle_link, "朋友圈", "链接", true));
            adapter.addItem(new ShareItem(Platform.WechatCircle, R.mipmap.ic_share_circle_poster, "朋友圈", "二维码海报", true));

            tvSavedHint.setText(R.string.share_saved_hint);
        } else {
            btnShare.setVisibility(View.VISIBLE);
            llPlatforms.setVisibility(View.GONE);
        }

        // Runs off the UI thread. Until it finishes, videoPath still points at the source file,
        // and checkReady and the shares use that file.
        TaskPoolFactory.getGlobal().submit(() -> {
            MetaData metaData = new MetaData(videoPath);
            // The watermark is the user's prefix followed by three bracketed parts: the formatted
            // duration, the size (for example [1920*1080]) and the current time in yyyy-MM-dd
            // HH:mm:ss form.
            String watermark = NativeUser.getInstance().getWatermarkPrefix(getAppContext())
                    + "[" + TimeFormat.formatElapsed(metaData.duration, true, 2) + "]"
                    + "[" + metaData.width + "*" + metaData.height + "]"
                    + "[" + TimeFormat.formatInTimeZone(System.currentTimeMillis(),
                    "yyyy-MM-dd HH:mm:ss", 8) + "]";

            AppFileProvider storage = WorkspaceManager.get(AppFileProvider.class);
            // Each run writes to a new timestamp-named mp4 in the workspace.
            String output = storage.generateFileByTimestamp("video", "mp4").getAbsolutePath();
            Vision.avRemux(output, videoPath, watermark);

            // videoPath is replaced with the gallery path only when the remuxed file is valid;
            // otherwise it keeps the source path.
            if (FileUtils.areValidPaths(new String[]{output})) {
                videoPath = SystemKits.saveVideoToDcim(
                        getAppContext(), "zishuo", output, "字说小视频", true);
            }
        });
    }

    @Override public void onPostSetupView(@NonNull View floor, @Nullable Bundle savedInstanceState) {
        super.onPostSetupView(floor, savedInstanceState);
    }

    @Override
    public void onClickOption() {
        super.onClickOption();
        // Returns straight to the main screen instead of stepping back.
        ApplicationBase.backTo(ActMain.class);
    }

    public void shareMore() {
        // Shares whatever videoPath holds at the moment of the tap.
        SocialHelper.shareMore(this, ShareEntity.createVideo(videoPath), this);
    }

    public static class ShareItem {
        public final Platform platform;
        @DrawableRes public final int iconRes; // 图标
        public final String title; // 标题
        public final String description; // 描述

        public ShareItem(Platform platform, @DrawableRes int iconRes, String title, String description, boolean isCircle) {
            this.platform = platform;
            this.iconRes = iconRes;
            this.title = title;
            this.description = description;
        }
    }

    @Override
    public boolean checkReady(ActionRunner chain) {
        return FileUtils.areValidPaths(new String[]{videoPath});
    }

    /**
     * 社交分享平台
     */
    public class Adapter extends HostedBindingAdapter {

        /**
         * Holder for one share row; its views are filled by PagerShare$Adapter$Holder_ViewBinding.
         */
        public class Holder extends LocalRvHolderBase<ShareItem> {

            public ImageView ivIcon;

            public TextView tvName;

            public TextView tvDesc;

            public Holder(@NonNull View itemView, @NonNull ViewComponent host) {
                super(itemView, host);
            }
        }

        public Adapter(@NonNull ViewComponent host) {
            super(host);
        }

        @Override public int onBindLayout(int viewType) {
            return R.layout.pager_share;
        }

        @Override public RvHolderBase onCreateHolder(View view, int viewType) {
            return createHolder(view);
        }

        /**
         * The base adapter is raw, so items and holders arrive untyped and are cast to this page's
         * types.
         */
        @Override public void onItemUpdate(RvHolderBase holder, Object data, int position) {
            bindItem((Holder) holder, (ShareItem) data, position);
        }

        @Override public void onItemClick(RvHolderBase holder, Object data, int position) {
            // The casts select the typed onItemClick overload below, so this does not recurse.
            onItemClick((Holder) holder, (ShareItem) data, position);
        }

        public Holder createHolder(View view) {
            return new Holder(view, host);
        }

        public void bindItem(Holder holder, ShareItem data, int position) {
            holder.ivIcon.setImageResource(data.iconRes);
            holder.tvName.setText(data.title);
            holder.tvDesc.setText(data.description);
        }

        public void onItemClick(Holder holder, ShareItem data, int position) {
            // Position 0 shares the video file natively to a WeChat friend. Position 2 fetches a
            // QR poster image and shares it. Every other position (row 1) shares a link.
            if(position == 0){
                SocialHelper.shareWechatNative(PagerShare.this, ShareEntity.createVideo(videoPath), PagerShare.this);
            }else if (position == 2){
                // The page stays locked while the poster request runs. Both the success path and
                // the error path unlock it.
                PagerShare.this.lock();
                shareHelper.getVideoPoster(video.id, new HttpClientBase.PojoCallback<String>() {
                    @Override
                    public void onSuccess(@NonNull String entity) {
                        onShareImageReady(entity);
                    }

                    public void onShareImageReady(@NonNull String path) {
                        PagerShare.this.unlock();
                        // The returned poster path is kept on the video model before it is shared
                        // as the image.
                        video.shareImageUrl = path;
                        SocialHelper.share(data.platform, PagerShare.this, ShareEntity.createTextImage(video.shareTitle,
                                video.shareText, video.shareImageUrl), PagerShare.this);
                    }

                    @Override
                    public boolean onError(ClientError error) {
                        PagerShare.this.unlock();
                        return false;
                    }
                });
            } else {
                SocialHelper.share(data.platform, PagerShare.this,
                        ShareEntity.createLink(video.shareTitle, video.shareText, video.shareUrl, video.imageUrl), PagerShare.this);
            }
        }
    }

    /**
     * Share completion and cancellation are ignored; only errors are reported.
     */
    @Override public void onComplete(Platform target) {

    }

    @Override public void onCancel2(Platform target) {

    }

    @Override public void onError(Platform target, ErrorInfo error) {
        // Shows the error message and code joined by a dash, for example "message-code".
        showToast(error.message + "-" + error.code);
    }
}
