/*
 * Shows a bottom sheet that lists share platforms for one video and carries out the action of the
 * tapped row. The constructor prepares the downloader, HTTP client, target file and progress
 * toast, and sets the size, layout and style. onLayoutAttached binds the views and fills a
 * PlatformAdapter with the platforms list. PlatformAdapter.onItemClick dispatches on the item's
 * share type to copy the link, share through SocialHelper, toggle privacy, confirm deletion or
 * download. It then notifies shareCallback, refreshes the row and asks the dialog to close. The
 * adapter also receives SocialHelper's share callbacks and feeds the downloader's cache-state
 * events into progressToast.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvimex.zishuo.R;
import com.selnelio.tools.Platform;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.ui.content.LocalPermissionManager;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.base.LocalDialogBase;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.util.SocialHelper;

import java.io.File;
import java.util.List;

import third.social.ShareEntity;
import third.social.ShareType;

import unnamed.CacheStateListener;
import com.selnelio.tools.SystemKits;
import unnamed.DownloadManager2;
import unnamed.ErrorInfo;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.HostedBindingAdapter;
import unnamed.IntervalGate;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.widget.ShareItemWrapper;
import com.selnelio.tools.file.WorkspaceManager;
import unnamed.ShareCallbackAdapter;
import unnamed.ShareVideoDeleteHandler;
import com.evvimex.zishuo.http.VideoHttpClient;
import unnamed.ViewUtils;
import unnamed.AppHelper;

/**
 * 描述：视频点击分享
 */
public class DialogShareVideo extends LocalDialogBase
{
    public RecyclerViewWrapper rvShare;
    public TextView tvCancel;
    
    public MVideo video;
    public List<ShareItemWrapper> platforms;
    /**
     * Optional listener that receives each tapped item after its type-specific action. A tap
     * refused by the click limiter never reaches it.
     */
    public ValueCallback<ShareItemWrapper> shareCallback;
    /**
     * Optional listener; the privacy toggle reports 3 through it before the video's flag is
     * flipped.
     */
    public ValueCallback<Integer> resultCallback;
    public DownloadManager2 downloader;
    /**
     * Destination path given to the downloader, fetched once in the constructor and reused for
     * every download from this dialog.
     */
    public File videoFile;
    
    public DialogStandardToast progressToast;
    public VideoHttpClient videoService;
    /**
     * Reset to -1 at the start of every tap, including throttled ones, and set to 0 when a social
     * share starts.
     */
    public int shareState;
    /**
     * Stays false unless the four-argument constructor is used; when true, onItemClick logs the
     * recommend-page analytics events instead of the defaults.
     */
    public boolean fromRecommend;

    /**
     * Prepares everything the item actions use before the layout exists, so clicks can rely on
     * downloader, videoService, videoFile and progressToast being non-null.
     */
    public DialogShareVideo(@NonNull ViewComponent host, @NonNull MVideo video, @NonNull List<ShareItemWrapper> platforms) {
        super(host);
        this.video = video;
        this.platforms = platforms;
        downloader = DownloadManager2.getInstance(getContext());
        videoService = new VideoHttpClient(host);
        videoFile = WorkspaceManager.get(AppFileProvider.class).getFile("video");
        // The toast is created as PROGRESS type so that the setProgress calls made during a
        // download take effect; other types ignore them.
        progressToast = DialogStandardToast.createToast(host, DialogStandardToast.DialogType.PROGRESS, "下载中...");
        // Full width and 163dp high.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(getContext(), 163));
        setLayoutStyle(R.layout.dialog_share_video);
        setOptions(true, true, true, 0.5f, R.style.DialogSlideBottom);
    }

    /**
     * Runs after the layout is inflated. bind must come first, because rvShare is null until it
     * runs.
     */
    @Override public void onLayoutAttached(View convertView) {
        ButterKnife.bind(this, convertView);
        rvShare.setOverScrollMode(View.OVER_SCROLL_NEVER);
        PlatformAdapter adapter = new PlatformAdapter(host2);
        adapter.addItems(platforms);
        rvShare.setAdapter(adapter);
    }

    public void clickCancel() {
        cancelIfAllowed();
    }

    public DialogShareVideo setResultCallback(ValueCallback<Integer> callback) {
        resultCallback = callback;
        return this;
    }

    /**
     * Inner adapter, so row clicks can read and change the dialog's video, callbacks and flags. It
     * passes itself to SocialHelper as the share callback.
     */
    public class PlatformAdapter extends HostedBindingAdapter<ShareItemWrapper, PlatformAdapter.VH> implements SocialHelper.ShareCallback {

        /**
         * Gate built with an interval of 500; when allow() refuses a tap, onItemClick returns
         * before any action, callback, refresh or close.
         */
        public IntervalGate clickLimiter = new IntervalGate(500);
        public final DialogShareVideo shareDialog = DialogShareVideo.this;

        public PlatformAdapter(@NonNull ViewComponent host) {
            super(host);
        }

        @Override public int onBindLayout(int viewType) {
            return R.layout.item_dialog_share_video;
        }

        @Override public VH onCreateHolder(View convertView, int viewType) {
            return createViewHolder(convertView);
        }

        public VH createViewHolder(View convertView) {
            return new VH(convertView, host);
        }

        /**
         * Reads icon and name from the item on every bind, so the privacy toggle's changes to the
         * item show up after notifyItemChanged.
         */
        @Override public void onItemUpdate(VH holder, ShareItemWrapper item, int position) {
            holder.ivIcon.setImageResource(item.getIcon());
            holder.tvName.setText(item.getName());
            holder.tvDesc.setText(item.getDesc());
        }

        public class VH extends LocalRvHolderBase<ShareItemWrapper> {

            public ImageView ivIcon;
            public TextView tvName;
            public TextView tvDesc;

            public VH(@NonNull View convertView, @NonNull ViewComponent host) {
                super(convertView, host);
            }
        }

        @Override
        public void onItemClick(VH holder, ShareItemWrapper item, int position) {
            // Cleared before the throttle check, so even a refused tap leaves shareState at -1.
            shareState = -1;
            if (!clickLimiter.allow()) return;

            switch (item.getShareType()) {
                // copy the share link
                case ShareItemWrapper.TYPE_COPY:

                    cancelIfAllowed();
                    SystemKits.setClipboard(DialogShareVideo.this.getContext(), String.valueOf(video.shareUrl));
                    showMessage("内容已复制");
                    if (fromRecommend) {
                        postEvent("main_recommand_share_copyLink_click", "内容主页_推荐_分享_复制链接", null);
                    }
                    break;
                // share to a social platform
                case ShareItemWrapper.TYPE_SOCIAL:
                    shareState = 0;
                    // Uses the video's brief as the title, and falls back to shareTitle only when
                    // brief is null or empty.
                    String title = TextUtils.isEmpty(video.brief) ? video.shareTitle : video.brief;
                    ShareEntity entity = ShareEntity.create(title, video.shareText,
                            video.shareUrl, video.shareImageUrl,
                            video.shareUrl, video.shareUrl,
                            ShareType.Video);

                    Platform platformId = item.getSocialPlatform();
                    SocialHelper.share(platformId, host, entity, this);
                    // The share count goes up as soon as the share is launched; onComplete is
                    // empty, so the count does not depend on the outcome.
                    video.addShares++;
                    if (item.getSocialPlatform() == Platform.Wechat) {
                        if (fromRecommend) {
                            postEvent("main_recommand_share_wechat_click", "内容主页_推荐_分享_微信好友", null);
                        } else
                            postEvent("video_popupWindow_share", "统计在视频页分享框内点击微信分享的情况", null);
                    } else if (item.getSocialPlatform() == Platform.WechatCircle) {
                        if (fromRecommend) {
                            postEvent("main_recommand_share_moment_click", "内容主页_推荐_分享_朋友圈", null);
                        } else if (!item.isSharePoster()){
                            postEvent("video_shareH5", "在我的界面分享视频H5链接到朋友圈", null);
                            postEvent("video_shareH5_done", "在我的界面分享视频H5链接到朋友圈", null);
                        }
                    }
                    break;
                // toggle between private and public
                case ShareItemWrapper.TYPE_VISIBLE:
                    if (resultCallback != null) {
                        resultCallback.onComplete(3);
                    }
                    // Label and message describe the state after the flip below. For example,
                    // isPrivate 1 shows "set public", the row now offers "set private", and the
                    // flag becomes 0.
                    if (1 == video.isPrivate) {
                        item.setIcon(R.mipmap.ic_share_video_save);
                        item.setName("设为私密");
                        showMessage("视频已设为公开");
                    } else {
                        item.setIcon(R.mipmap.ic_share_video_delete);
                        item.setName("设为公开");
                        showMessage("视频已设为私密");
                    }
                    // Maps 1 to 0 and any other value to 1. The request then sends the new state,
                    // so a new 0 is sent as false.
                    video.isPrivate = 1 == video.isPrivate ? 0 : 1;
                    // The row and the local flag change before the server answers;
                    // ShareCallbackAdapter receives the request's result.
                    videoService.putVideoPrivate(video.id, 1 == video.isPrivate, new ShareCallbackAdapter(PlatformAdapter.this));
                    break;
                // delete the video after confirmation
                case ShareItemWrapper.TYPE_DELETE:
                    // Deletion waits for the user to answer the yes/cancel alert;
                    // ShareVideoDeleteHandler is given this adapter to act on the answer.
                    SimpleAlertDialog.createWithYesCancel(DialogShareVideo.this.host2.getTheActivity(), "确定删除该视频吗", "确定", "取消")
                            .setListener(new ShareVideoDeleteHandler(PlatformAdapter.this))
                            .showDialog();
                    break;
                // download the video once storage permission is granted
                case ShareItemWrapper.TYPE_DOWNLOAD:
                    // When checkPermissions returns true, the download starts at once. Otherwise
                    // the lambda starts it later, and only if the permission result is allowed.
                    if (AppHelper.checkPermissions(host, (allowed) -> {
                        if (allowed) downloadVideo();
                    }, LocalPermissionManager.Permission.StorageWrite.permissionName)) {
                        downloadVideo();
                    }
                    break;
            }

            // These steps run for every type that passed the throttle, delete included, so the
            // sheet is asked to close while the confirmation alert is up.
            if (shareCallback != null) {
                shareCallback.onComplete(item);
            }
            // Rebinds the tapped row, which is how the privacy toggle's new icon and name become
            // visible.
            notifyItemChanged(position);
            cancelIfAllowed();
        }

        @Override public void onCancel2(Platform platform) {
        }

        @Override public void onError(Platform platform, ErrorInfo error) {
            // Shows the platform's error as message, dash, code; a message "failed" with code 2
            // shows "failed-2".
            showMessage(error.message + "-" + error.code);
        }

        @Override public void onComplete(Platform platform) {
        }

        /**
         * Logs an analytics event, then submits video.videoUrl to the downloader with videoFile as
         * target. It is called from onItemClick directly or from the permission callback.
         */
        public final void downloadVideo() {
            postEvent("video_download", "在我的界面点击查看视频后下载次数", null);
            downloader.submitAll(videoFile.getAbsolutePath(), new CacheStateListener() {
                @Override public void onCacheLoading(@NonNull CacheState state) {
                    // Each loading start shows the toast again and resets its text and progress,
                    // so a reused toast never shows a previous run's value.
                    progressToast.showDialog();
                    progressToast.setMessage("下载中...");
                    progressToast.setProgress(0f);
                }

                @Override public void onCacheReady(@NonNull CacheState state) {
                    progressToast.setProgress(state.getProgress());
                }

                @Override public void onCacheError(@NonNull CacheState state) {
                    // Both outcomes arrive here; isComplete decides between reporting success,
                    // which also saves the file to the gallery, and showing the network error. The
                    // toast is closed either way.
                    if (state.isComplete()) {
                        showMessage("下载成功");
                        SystemKits.saveVideoToDcim(DialogShareVideo.this.getContext(), "zishuo", state.getFullAbsolutePath(), "小视频", false);
                    } else {
                        showMessage("下载失败，请检查网络设置");
                    }
                    progressToast.cancelIfAllowed();
                }
            }, video.videoUrl);
        }
    }

    /**
     * Same as the three-argument constructor, then marks the dialog as opened from the recommend
     * page, which changes the analytics event names used on clicks.
     */
    public DialogShareVideo(@NonNull ViewComponent host, @NonNull MVideo video, @NonNull List<ShareItemWrapper> platforms, boolean fromRecommend) {
        this(host, video, platforms);
        this.fromRecommend = fromRecommend;
    }
}
