/*
 * Shows a single video in a looping, disk-cached player, along with the uploader's avatar, name
 * and brief. For the signed-in user's own videos it also shows the play count and a preview row of
 * audience avatars. preLoad reads the passed video, its id, list position and mode flags, and
 * setupView binds that video right away before requesting the full record. The title-bar option
 * opens a share dialog whose entries depend on privacy, review state and ownership, and its result
 * goes back to the caller through finishWithResult. Play and share increments build up on the
 * video object and are posted once, when the activity finishes.
 */
package com.evvimex.zishuo.ui.video;

import com.evvimex.zishuo.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.Platform;
import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.custom.player.ExoPlayerView;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.MAudience;
import com.evvimex.zishuo.model.MService;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.widget.AppTitleBar;
import com.evvimex.zishuo.widget.dialog.DialogAudience;
import com.evvimex.zishuo.widget.dialog.DialogShareVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppHelper;
import com.evvimex.zishuo.base.AppFileProvider;
import com.selnelio.ui.util.GlideLoader;
import com.selnelio.tools.file.WorkspaceManager;
import com.evvimex.zishuo.widget.ShareItemWrapper;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ShareResultCallback;
import com.selnelio.ui.custom.player.MediaMonitor;
import com.evvimex.zishuo.http.StaticHttpClient;
import unnamed.StringHelper;
import unnamed.TextHelper;
import unnamed.TransitionAnim;
import unnamed.VideoDetailCallback;
import com.evvimex.zishuo.http.VideoHttpClient;
import com.selnelio.tools.http.client.ClientError;
import unnamed.ViewUtils;

@TransitionAnim(
        entry = R.anim.scale_in,
        exit = R.anim.scale_out
)
public class ActVideoDetail extends LocalActivityBase {

    public AppTitleBar

            titleBar;

    public VideoPlayer

            videoPlayer;

    public ImageView

            ivAvatar;

    public TextView

            tvNicky, tvBrief, tvPlays;

    public LinearLayout

            llPlays;


    /**
     * Audience preview slots; showAudienceAvatars fills them in list order and hides any slot
     * without an entry.
     */
    public ImageView[]

            ivBox;

    public DialogAudience

            audienceDialog;


    public VideoHttpClient

            presenter;

    /**
     * preLoad replaces this with the "entity" argument, which may be null, so later code checks it
     * before binding.
     */
    public MVideo

            video = new MVideo();

    public String

            videoId;

    public File

            cacheDir;

    public GlideLoader

            imageLoader;

    public boolean
            isMineVideo,
            openShare;

    /**
     * position defaults to -1 when no position is passed and is returned unchanged in the result
     * intent; audiencePage is the next dialog page to request.
     */
    public int resultId = Activity.RESULT_FIRST_USER,

            audiencePage = 1,

            position = -1;

    @Override
    public void preLoad(Bundle bundle) {

        super.preLoad(bundle);

        applyFlags(512, 16);

        video = getArgument("entity");

        videoId = getArgument("id");

        position = getArgument("position", -1);

        // When openShare is true, bindDetails skips loading the audience preview.
        openShare = getArgument("open_share", false);

        isMineVideo = getArgument("isMineVideoEnter", false);

    }

    @Override
    public void setupView(Bundle bundle) {

        superCalled = true;

        presenter = new VideoHttpClient(this);

        // This directory is passed to the player as its cache location in bindDetails.
        cacheDir = WorkspaceManager.get(AppFileProvider.class).getFile("videoCache");

        imageLoader = GlideLoader.with((ViewComponent) this);

      titleBar.setCallback(new TitleBar.EmptyCallback() {
            @Override
            public void onClickOption() {

                // The event is logged only in own-video mode, but the menu is built in both modes.
                if (isMineVideo) {

                    postEvent("video_menu", " 在我的界面查看视频后点击菜单选项", null);

                }

                List<ShareItemWrapper> items = new ArrayList<>();

                // Share entries require a public video that has either passed review (reviewResult
                // 0) or belongs to a user whose service allows sharing in-review videos; for
                // example, isPrivate 0, reviewResult 1 and share_inreview_video 0 give no share
                // entries.
                if (video.isPrivate == 0
                        && (NativeUser.getInstance().getUser().service.share_inreview_video == 1
                        || video.reviewResult == 0)) {

                    items.add(new ShareItemWrapper(R.mipmap.ic_share_wechat, "微信好友", "", 101, Platform.Wechat, false, video.shareUrl));

                    items.add(new ShareItemWrapper(R.mipmap.ic_share_wechat_circle, "朋友圈", "", 101, Platform.WechatCircle, false, video.shareUrl));

                    items.add(new ShareItemWrapper(R.mipmap.ic_share_copy_link, "复制链接", "", 106, Platform.None, false, video.shareUrl));

                }

                // Save and delete are offered only when the signed-in user owns the video and
                // opened it from their own list.
                if (NativeUser.getInstance().getUser().id.equals(video.user.id) && isMineVideo) {

                    MService service = NativeUser.getInstance().getUser().service;

                    // Saving requires a video that has passed review, unless the user's service
                    // allows downloading in-review videos.
                    if (video.reviewResult == 0 || service.download_inreview_video == 1) {

                        if (video.isPrivate == 0 || NativeUser.getInstance().getUser().id.equals(video.user.id)) {

                            items.add(new ShareItemWrapper(R.mipmap.ic_share_save, "保存视频", "", 102, null, false));

                        }

                    }

                    items.add(new ShareItemWrapper(R.mipmap.ic_share_delete, "删除", "", 103, null, false));

                }

                DialogShareVideo shareDialog = new DialogShareVideo(ActVideoDetail.this, video, items);

                shareDialog.shareCallback = new ShareResultCallback(ActVideoDetail.this);

                // The dialog's result only sets the activity result and does not close the screen.
                shareDialog.setResultCallback(result -> finishWithResult(result));

                shareDialog.setDimEnabled(false);

                shareDialog.showDialog();

            }
        });

        // Binds the passed video at once so the screen has content while the full record loads by
        // id.
        if (video != null) bindDetails();

        // Without an id the full record cannot be fetched, so the activity shows a toast and
        // closes.
        if (!TextUtils.isEmpty(videoId)) {

            presenter.getVideo(videoId, new VideoDetailCallback(this));

        } else {

            hideLoading();

            showToast("数据丢失");

            forceFinish();

        }

    }

    @Override
    public void dispatchPause() {

        super.dispatchPause();

        // Counters are flushed only when the activity is finishing, not on every pause. Each map
        // holds at most one entry, keyed by video id, and only when its count is positive. For
        // example, addPlays 2 and addShares 0 send a plays map with one entry and an empty shares
        // map. In own-video mode the plays map is replaced by null, so only shares are reported.
        if (isFinishing() && video != null) {

            HashMap<String, Integer> feedAddPlays = new HashMap<>(1);

            HashMap<String, Integer> feedAddShares = new HashMap<>(1);

            if (video.addShares > 0) {

                feedAddShares.put(video.id, video.addShares);

            }

            if (video.addPlays > 0) {

                feedAddPlays.put(video.id, video.addPlays);

            }

            StaticHttpClient httpClient = new StaticHttpClient(getAppContext(), null);

            httpClient.postVideoIncrease(isMineVideo ? null : feedAddPlays, feedAddShares);

        }

    }

    @Override
    public void dispatchResume() {

        super.dispatchResume();

        // Resumes playback only if the player has already prepared its source and is not playing.
        if (!videoPlayer.isPlaying() && videoPlayer.isPrepared()) {

            videoPlayer.start();

        }

    }

    /**
     * Returns the result id, the current video (which includes its updated counters) and the
     * original position with RESULT_OK, but does not finish the activity.
     */
    public void finishWithResult(Integer id) {

        resultId = id;

        Intent intent = new Intent();

        intent.putExtra("id", resultId);

        intent.putExtra("entity", video);

        intent.putExtra("position", position);

        setResult(Activity.RESULT_OK, intent);

    }


    @Override
    public int getLayoutRes() {

        return R.layout.act_video_detail;

    }

    public final void bindDetails() {

        hideLoading();

        String faceUrl, userNicky;

        // Own videos show the signed-in user's avatar and name plus the play count; other videos
        // show the uploader from video.user and hide the play count.
        if (isMineVideo) {

            faceUrl = NativeUser.getInstance().getUser().avatar;

            userNicky = NativeUser.getInstance().getUser().name;

            llPlays.setVisibility(View.VISIBLE);

            tvPlays.setText(AppHelper.formatCount(video.plays));

        } else {

            faceUrl = video.user.avatar;

            userNicky = video.user.name;

            llPlays.setVisibility(View.GONE);

        }

        imageLoader.loadCircle(ivAvatar, faceUrl, R.mipmap.ic_avatar_default);

        imageLoader.load(videoPlayer.getIvThumb(), video.imageUrl, 0);

        TextHelper.setEllipsizedText(tvNicky, 6, userNicky, "");

        tvBrief.setText(video.brief);

        // An empty brief gets zero height and zero top margin so it leaves no gap; otherwise it
        // wraps its content with a 12dp margin.
        tvBrief.getLayoutParams().height = TextUtils.isEmpty(video.brief) ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;

        ((RelativeLayout.LayoutParams) tvBrief.getLayoutParams()).topMargin = TextUtils.isEmpty(video.brief)?0:ViewUtils.dpToPx(this, 12);

        if (isMineVideo && !openShare) {

            // A limit of 5 sends the result to the avatar preview row rather than the audience
            // dialog.
            loadAudience(true, 5);

        }

        ExoPlayerView.setAlertEnable(true);

        videoPlayer.hideControls();

        videoPlayer.bindActivity(this);

        videoPlayer.setLoop(true);

        videoPlayer.setProgressUiInterval(true);

        videoPlayer.setCacheEnable(true);

        videoPlayer.setCacheDir(cacheDir.getAbsolutePath(), true);

        videoPlayer.setMonitor(new MediaMonitor() {
            @Override
            public void onLoadingChanged(boolean isLoading) {

                videoPlayer.setLoading(isLoading);

            }

            @Override
            public void onStarted() {

                // addPlays accumulates locally and is sent by dispatchPause when the activity
                // finishes.
                video.addPlays++;

                logger.info(StringHelper.newBuilder("addPlays:").append(video.addPlays).toString());

            }


            @Override
            public void onComplete() {

                videoPlayer.setControllerVisible(false);

            }

            @Override
            public void onPrepared() {

                // Starts automatically only while the screen is visible; otherwise dispatchResume
                // starts the prepared player later.
                if (isVisibleToUser()) {

                    videoPlayer.start();

                    // This counts a play in addition to the increment in onStarted.
                    video.addPlays++;

                }

            }

            @Override
            public void onPause() {

                videoPlayer.setControllerVisible(true);

            }

            @Override
            public void onProgress(float percentage, long currentDuration, long totalDuration) {

                // Progress reports of 0 are ignored.
                if (percentage > 0) {

                    videoPlayer.updateProgress(percentage);

                }

            }

            @Override
            public void onGesture(@NonNull MotionEvent event, boolean doubleTap, boolean longPress) {

                // Only single taps act. On a prepared player a tap toggles play and pause only
                // while the controller is visible, and afterwards the controller is shown exactly
                // when playback is running. On a player that is not prepared, a tap loads the
                // source again.
                if (!(doubleTap || longPress)) {

                    if (videoPlayer.isPrepared()) {

                        if (videoPlayer.getControllerIsVisible()) {

                            if (videoPlayer.isPlaying()) {

                                videoPlayer.pause();

                            } else {

                                videoPlayer.start();

                            }

                        }

                        videoPlayer.setControllerVisible(videoPlayer.isPlaying());

                    } else {

                        videoPlayer.setDataSource(video.videoUrl);

                    }

                }

            }
        });

        // Starting to load the source leads to onPrepared, which starts playback when the screen
        // is visible.
        videoPlayer.setDataSource(video.videoUrl);

    }

    /**
     * Creates the audience dialog before the first load, because updateAudienceDialog writes into
     * it. The dialog's own callback requests 20 per page and logs an event only for manual
     * load-more requests.
     */
    public void spectator() {

        audienceDialog = new DialogAudience(this, video);

        audienceDialog.setLoadCallback(reset -> {

            loadAudience(reset, 20);

            if (!reset)
                postEvent("my_video_watchList_manualLoad", "我的_视频_观众列表_手动加载", null);

        });

        audienceDialog.showDialog();

        audiencePage = 1;

        loadAudience(true, 20);

        postEvent("my_video_watchList_open", "我的_视频_观众列表_打开", null);

    }

    // A limit of 5 fills the avatar preview row; other limits feed the audience dialog.
    public final void loadAudience(boolean refresh, int limit) {

        // A refresh always asks for page 1, while a load-more asks for audiencePage.
        presenter.getVideoPlays(video.id, refresh ? 1 : audiencePage, limit, new HttpClientBase.PojoCallback<MAudience>() {
            @Override
            public boolean onError(ClientError error) {

                if (limit == 5) {

                    // Both error paths pass a new empty MAudience together with the failure flag.
                    showAudienceAvatars(true, new MAudience());

                } else {

                    updateAudienceDialog(ActVideoDetail.this, refresh, true, new MAudience());

                }

                return false;

            }

            @Override
            public void onSuccess(@NonNull MAudience data) {

                if (limit == 5) {

                    showAudienceAvatars(false, data);

                } else {

                    // Only dialog loads advance the page. A refresh loads page 1 and sets
                    // audiencePage to 2, and each later load-more moves it on by one (2 to 3, and
                    // so on). Errors leave it unchanged.
                    audiencePage = refresh ? 2 : audiencePage + 1;

                    updateAudienceDialog(ActVideoDetail.this, refresh, false, data);

                }

            }
        });

    }

    public final void showAudienceAvatars(boolean loadFailed, MAudience data) {

        List<MAudience.AudienceItem> audience = data.list;

        // A failure or an empty list hides every preview slot.
        if (loadFailed || audience.size() == 0) {

            for (ImageView iv : ivBox) {

                iv.setVisibility(View.GONE);

            }

            return;

        }

        // Slot i is shown with audience entry i only when i < list size; for example, with four
        // slots and two entries, slots 0 and 1 show avatars and slots 2 and 3 are hidden.
        for (int i = 0; i < ivBox.length; i++) {

            if (audience.size() - 1 >= i) {

                imageLoader.loadRoundedCorners(ivBox[i], audience.get(i).avatar, ViewUtils.dpToPx(this, 15), R.mipmap.ic_avatar_default);

            }

            ivBox[i].setVisibility(audience.size() - 1 >= i ? View.VISIBLE : View.GONE);

        }

    }

    public static void updateAudienceDialog(ActVideoDetail activity, boolean reset, boolean loadFailed, MAudience data) {

        activity.audienceDialog.onAudienceLoaded(reset, data);

        // Only a failed refresh marks the list as failed; a failed load-more just reports a result
        // size of 0.
        if (reset && loadFailed) {

            activity.audienceDialog.getRvContent().setLoadFailed();

        }

        activity.audienceDialog.getRvContent().setResultSize(data.list.size());

        activity.audienceDialog.getRvContent().resetLoadState();

        activity.audienceDialog.getRvContent().finishRefresh();

    }

}
