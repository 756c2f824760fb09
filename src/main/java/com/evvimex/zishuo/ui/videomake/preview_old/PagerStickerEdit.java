/*
 * Hosts a sticker-editing screen over a video preview, built around an AudioPlayer that wraps a
 * shared TextVideoMaker renderer, a StickerPreviewPresenter timeline tied to the control view and
 * indicator, and an adapter of recommended stickers. Stickers come from the recommended list, the
 * sticker library (request 501) or the photo picker (request 502), and each goes through
 * addSticker, which spans it over the whole track. Results from other screens are registered on
 * taskQueue and triggered from the surface-attach callback on the next visible event. Leaving by
 * back or by the title option reads the list from StickerPreviewPresenter.markerCache, sets a
 * VIP-use flag and returns the list as the result.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.selnelio.tools.media.BitmapKits;
import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.custom.container.SurfaceContainer;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalPagerBase;
import com.evvimex.zishuo.model.MConfig;
import com.evvimex.zishuo.model.MFreeConfig;
import com.evvimex.zishuo.model.MSticker;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.ad.DialogPreviewAd;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.ui.videomake.preview_old.sticker_control.StickerControlView;
import com.evvimex.zishuo.ui.videomake.preview_old.sticker_library.ActStickerLibrary;

import selnelio.venus.helper.AudioInfo;
import selnelio.venus.vision.PhotoMarker;
import selnelio.venus.vision.Vision;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.evvimex.zishuo.ui.videomake.preview.PreviewHelper;
import unnamed.StickerPreviewPresenter;
import com.selnelio.ui.base.ComponentCallback;
import unnamed.TextVideoMaker;
import unnamed.AudioPlayer;
import com.evvimex.zishuo.http.StickerHttpClient;
import com.selnelio.tools.data.ConditionTrigger;
import com.selnelio.ui.custom.player.exo.ExoListener;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.FileUtils;
import unnamed.ActionRunner;
import com.selnelio.tools.media.BitmapMeta;
import com.selnelio.tools.file.WorkspaceManager;
import unnamed.IntroCallback;

/**
 * 贴纸制作页
 */
public class PagerStickerEdit extends LocalPagerBase implements StickerPreviewCallback {
    /**
     * Read from the "entity" argument in onPreLoad; its audio path gives the timeline duration,
     * and it is handed to mediaPlayer.prepare on the first show.
     */
    public TextPackage textPackage;

    public TitleBar titleBar;

    public ImageView ivStickerPlay;

    public ImageView ivStickerLibVip;

    public ImageView ivStickerLocalVip;

    public View vIndicator;
    public SurfaceContainer vSurfaceContainer;
    public StickerControlView vStickerControlView;

    public RecyclerViewWrapper rvSticker;

    /**
     * Taken from mediaPlayer.getRenderer() in onSetupView, so it stays null until setup has run.
     */
    public TextVideoMaker previewController;
    public AudioPlayer mediaPlayer;
    public StickerHttpClient stickerLoader;

    /**
     * Holds the placed stickers; it also listens to touches on the surface panel and gets the
     * canvas size once the container is laid out.
     */
    public StickerPreviewPresenter stickerTimeline;
    public StickerChoseAdapter stickerAdapter;

    /**
     * onPerformResult clears this before registering a task, and onVisibilityChanged triggers it
     * after the surface is attached, so a returned sticker is added only once the preview is
     * ready.
     */
    public ConditionTrigger taskQueue = new ConditionTrigger(1);
    /**
     * True until the first surface attach, which prepares the player instead of seeking back to a
     * saved position.
     */
    public boolean firstVisible = true;
    /**
     * Set on hide if the player was playing, so playback restarts on return; new results and
     * addSticker clear it so the preview stays paused after a sticker is added.
     */
    public boolean resumeOnVisible = false;


    /******************************
     * interface
     ******************************/

    @Override
    public void surfaceInvalidate() {
        // Redraws the panel after the presenter changes sticker state.
        vSurfaceContainer.getPanel().invalidate();
    }

    @Override
    public boolean onBackPressed(boolean fromKeyBack) {
        postEvent("preview_paster_back", "用户在贴纸界面点击返回次数", null);
        // The result is built and the page finished only inside the commitAll callback, posted to
        // the UI thread; returning true consumes the back press meanwhile.
        stickerTimeline.commitAll(() -> postUI(() -> {
            previewController.deleteObsoleteMarkers();
            List<PhotoInfo> results = StickerPreviewPresenter.markerCache.getStickerList();
            int count = 0;
            for (PhotoInfo photo : results) {
                // A VIP sticker counts only if its id is not in DialogPreviewAd.dismissedAdKeys;
                // with two VIP stickers, one of them in that set, count is 1 and the flag is still
                // set.
                if (photo.isVipSticker && !DialogPreviewAd.dismissedAdKeys.contains(photo.id))
                    count++;
            }
            PreviewHelper.setUseVipSticker(count > 0);
            Intent intent = new Intent();
            // The cast needs getStickerList to return an ArrayList, which is Serializable for the
            // extra.
            intent.putExtra("entity", (ArrayList<PhotoInfo>) results);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }));
        return true;
    }

    @Override
    public void onConditionGranted(@NonNull String condition, @Nullable ActionRunner action) {
        super.onConditionGranted(condition, action);
        switch (condition) {
            case "checkVip":
                // A granted checkVip with a null action logs nothing.
                if (action == null) return;
                postEvent("preview_setPaster_openVIP", "贴纸库设置VIP贴纸", null);
                // A second event is logged when the granted action came from the local-import
                // entry.
                if ("import_local".equals(action.key)) {
                    postEvent("preview_applyPaster_openVIP", "非VIP用户点击本地上传贴纸进入开通VIP页面并成功开通会员", null);
                }
                break;
        }
    }

    public void onLibraryClick() {
        postEvent("preview_paster_pasterLibrary", "统计用户点击贴纸库次数", null);
        // Request code 501 sends the chosen library sticker to the 501 branch of onPerformResult.
        dispatchActivity(ActStickerLibrary.class, 501, null);
    }

    public void onLocalClick() {
        postEvent("preview_paster_localImage", "统计用户在贴纸界面点击本地图片次数", null);
        Intent intent = new Intent(getAppContext(), ActSelectPhoto.class);
        // A texture selector and a null filter; the picked image returns as request 502.
        intent.putExtra("selector", new ActSelectPhoto.DefaultSelector("texture"));
        intent.putExtra("filter", (Serializable) null);
        dispatchActivity(intent, 502, null);
    }


    /******************************
     * callback
     ******************************/

    @Override
    public void onLoginStateChanged(boolean isLogin, boolean changed) {
        super.onLoginStateChanged(isLogin, changed);
        // VIP badges depend on the user, so they are recomputed after a login change.
        refreshVip();
    }

    @Override
    public void onPagerFocusChanged(boolean focused, boolean fromParent) {
        super.onPagerFocusChanged(focused, fromParent);
        if (mediaPlayer != null && previewController != null) {
            // Rebinds the renderer to this page's handler on focus changes, once both player and
            // renderer exist.
            previewController.setHandler(getHandler());
        }
    }

    @Override
    public void onPerformDestroy() {
        super.onPerformDestroy();
        // Releases the player, then drops the lock taken during setup and visibility changes.
        mediaPlayer.releaseQuietly();
        unlock();
    }

    @Override
    public void onPerformResult(int requestCode, int resultCode, Intent data) {
        super.onPerformResult(requestCode, resultCode, data);
        // With no data, the pending task and resume flag are left as they were.
        if (data == null) return;
        // A new result cancels any earlier queued task and any pending resume of playback.
        resumeOnVisible = false;
        taskQueue.clear();

        switch (requestCode) {
            // 贴纸库添加贴纸
            case 501:
                taskQueue.register(() -> {
                    String path = data.getStringExtra("id");
                    Serializable entity = data.getSerializableExtra("entity");
                    if (entity == null) return;
                    // An MSticker entity is a library sticker whose VIP flag is getNeedVip() == 1;
                    // any other non-null entity is taken as a local image.
                    MSticker sticker = entity instanceof MSticker ? (MSticker) entity : null;
                    if (sticker != null) {
                        postEvent("preview_paster_library_downloadAndUse", "统计用户在贴纸库界面使用次数", null);
                        addSticker(sticker.getId(), path, sticker.getNeedVip() == 1);
                    } else {
                        // The local image is copied into the make workspace folder under its own
                        // file name, and the sticker points at the copy; local images are always
                        // marked VIP.
                        String target = WorkspaceManager.get(AppFileProvider.class).getFile("make", FileUtils.getFileName(path)).getAbsolutePath();
                        FileUtils.copyFile(path, target);
                        addSticker(null, target, true);
                    }
                    // Marks the queued task done.
                    taskQueue.finish();
                });
                break;

            // 从相册选择添加贴纸
            case 502:
                taskQueue.register(() -> {
                    String path = data.getStringExtra("id");
                    Serializable entity = data.getSerializableExtra("entity");
                    if (entity == null) return;
                    // Same handling as the library branch: MSticker entities keep their VIP flag,
                    // other images are copied and marked VIP.
                    MSticker sticker = entity instanceof MSticker ? (MSticker) entity : null;
                    if (sticker != null) {
                        postEvent("preview_paster_library_downloadAndUse", "统计用户在贴纸库界面使用次数", null);
                        addSticker(sticker.getId(), path, sticker.getNeedVip() == 1);
                    } else {
                        String target = WorkspaceManager.get(AppFileProvider.class).getFile("make", FileUtils.getFileName(path)).getAbsolutePath();
                        FileUtils.copyFile(path, target);
                        addSticker(null, target, true);
                    }
                    taskQueue.finish();
                });
                break;
        }
    }

    public void onPlayClick() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            // Within 50 of either end playback restarts from the beginning; with duration 10000
            // and position 9970, 10000 − 9970 = 30 < 50, so it restarts.
            if (mediaPlayer.getPosition() < 50 ||
                    mediaPlayer.getDuration() - mediaPlayer.getPosition() < 50) {
                mediaPlayer.restartPlayback();
            }
            mediaPlayer.start();
            stickerTimeline.onMatrixChanged(1, new float[0]);
        }
    }

    @Override
    public void onPreLoad(Context context) {
        super.onPreLoad(context);
        setMajorColor(0xE0F1A);
        // The argument must be a TextPackage; onSetupView dereferences its audioInfo.
        textPackage = (TextPackage) getArgument("entity");
    }

    @Override
    public void onSetupView(@NonNull View decorView, @Nullable Bundle savedState) {
        super.onSetupView(decorView, savedState);
        lock(1000);
        titleBar.setCallback(new TitleBar.EmptyCallback() {
            @Override
            public void onClickOption() {
                // Builds the same VIP flag and result list as the back path, counting VIP stickers
                // whose ids are not in dismissedAdKeys.
                List<PhotoInfo> results = StickerPreviewPresenter.markerCache.getStickerList();
                int count = 0;
                for (PhotoInfo photo : results) {
                    if (photo.isVipSticker && !DialogPreviewAd.dismissedAdKeys.contains(photo.id))
                        count++;
                }
                PreviewHelper.setUseVipSticker(count > 0);
                Intent intent = new Intent();
                intent.putExtra("entity", (ArrayList<PhotoInfo>) results);
                setResult(Activity.RESULT_OK, intent);
                // Unlike the back path, this path saves the edits (and commits the deletions)
                // before finishing.
                stickerTimeline.clearCache();
                previewController.deleteObsoleteMarkers();
                finish();
            }
        });

        // 预览管理器创建
        TextVideoMaker renderer = TextVideoMaker.getInstance(getHandler());

        // 媒体播放器创建
        mediaPlayer = new AudioPlayer(getTheActivity(), renderer, getHandler(), new ExoListener() {
            @Override
            public void onPrepared() {
            }

            // start and onStart both show the pause icon and pause shows the play icon, so the
            // button always offers the next action.
            @Override
            public void start() {
                ivStickerPlay.setImageResource(R.drawable.st_preview_pause);
            }

            @Override
            public void pause() {
                ivStickerPlay.setImageResource(R.drawable.st_preview_play);
            }

            @Override
            public void onStart() {
                ivStickerPlay.setImageResource(R.drawable.st_preview_pause);
            }
        }, null);

        previewController = mediaPlayer.getRenderer();
        // The track length from the audio file bounds the timeline.
        AudioInfo audioInfo = Vision.getAudioInfo(textPackage.audioInfo.m4aPath);

        // 贴纸预览显示
        stickerTimeline = new StickerPreviewPresenter(this, this,
                vStickerControlView, vIndicator, mediaPlayer, audioInfo.duration);
        // 贴纸选择页
        stickerAdapter = new StickerChoseAdapter(this, (id, path, vip) -> {
            // A recommended pick pauses playback first, then is added like any other sticker.
            stopPlaying();
            addSticker(id, path, vip);
            postEvent("preview_paster_recommend", "统计用户在贴纸界面选择推荐贴纸次数", null);
        });
        // 贴纸推荐拉取
        stickerLoader = new StickerHttpClient(this);
        rvSticker.setAdapter(stickerAdapter);
        // Results of the recommended-sticker request go to IntroCallback.
        stickerLoader.getStickerByCategoryId(1, 20, "intro", new IntroCallback(this));
        // 贴纸事件拦截监听
        vSurfaceContainer.getPanel().addListener(stickerTimeline);
        addCallback(new ComponentCallback() {
            @Override
            public boolean dispatchEvent(@NonNull MotionEvent event) {
                // Every touch reaching the page also goes to the control view; returning false
                // leaves the event to normal dispatch.
                vStickerControlView.handleTouch(event);
                return false;
            }
        });

        // Badges need stickerAdapter, so this runs after the adapter is created.
        refreshVip();
        // 捕获尺寸后通知同步
        vSurfaceContainer.post(() ->
                stickerTimeline.setCanvasSize(vSurfaceContainer.getWidth(),
                        vSurfaceContainer.getHeight()));
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean fromInit) {
        super.onVisibilityChanged(isVisibleToUser, fromInit);
        if (isVisibleToUser) {
            // Locks while the surface is reattached; the attach callback then calls lock(500)
            // after preparing or seeking.
            lock(5000);
            previewController.attachSurface(vSurfaceContainer.getSurface(), true, () -> {
                if (firstVisible) {
                    firstVisible = false;
                    // The first show loads the markers, then prepares the player with the text
                    // package.
                    stickerTimeline.refreshMarkers();
                    mediaPlayer.prepare(false, textPackage, () -> lock(500));
                } else {
                    // Later shows reset the renderer, seek to the position saved on hide, then
                    // store 0 so a stale position is not reused.
                    previewController.reset();
                    long seek = getArgument("position", 0L);
                    mediaPlayer.seekTo(seek);
                    putArgument("position", 0L);
                    // 恢复点击播放按钮前状态
                    if (resumeOnVisible) mediaPlayer.start();
                    lock(500);
                }
                // Runs any result task queued while the page was away, now that the surface is
                // ready.
                taskQueue.trigger(0);
            });
        } else {
            // Hiding suspends rendering, records whether it was playing, pauses, and saves the
            // position for the next show.
            previewController.suspendPlayback();
            resumeOnVisible = mediaPlayer.isPlaying();
            mediaPlayer.pause();
            putArgument("position", mediaPlayer.getPosition());
        }
    }

    public final void refreshVip() {
        MConfig config = NativeUser.getInstance().getConfig();
        MFreeConfig freeConfig = NativeUser.getInstance().getFreeConfig();

        // The local-upload badge shows only to non-VIP users when config.sticker_vip_icon is "1".
        ivStickerLocalVip.setVisibility(!NativeUser.getInstance().isVip()
                && "1".equals(config.sticker_vip_icon) ? View.VISIBLE : View.GONE);
        // The library badge is visible whenever stickers are locked, but carries the VIP mark only
        // for non-VIP users; a VIP user gets resource 0, an empty image.
        ivStickerLibVip.setVisibility(freeConfig.isStickerLocked() ?
                View.VISIBLE : View.GONE);
        ivStickerLibVip.setImageResource(!NativeUser.getInstance().isVip()
                && freeConfig.isStickerLocked() ? R.drawable.st_vip_mark : 0);
        // Redraws the adapter rows so their VIP state follows the same user.
        stickerAdapter.notifyDataSetChanged();
    }

    @Override
    public int bindLayout() {
        return R.layout.pager_sticker_edit;
    }

    @Override
    public boolean onSaveState() {
        // Returning false means no state is saved for this page.
        return false;
    }

    /**
     * Places a sticker over the whole track: it rewinds timeline and player to 0, sets start 0 and
     * length duration − 1 (15000 gives 0 to 14999), adds it to the timeline and selects it in the
     * control view.
     */
    public final void addSticker(String id, String path, boolean vip) {
        BitmapMeta imageInfo = BitmapKits.getImageInfo(path);
        PhotoInfo photo = new PhotoInfo(id, path, imageInfo, vip);
        long duration = mediaPlayer.getDuration();
        stickerTimeline.updatePlayhead(0);
        mediaPlayer.seekTo(0);
        photo.setStart(0L);
        photo.setLength(duration - 1);
        stickerTimeline.addPhoto(photo);
        vStickerControlView.setPhoto(photo);
        // Stays paused when the page next becomes visible.
        resumeOnVisible = false;
    }

    /******************************
     * sticker presenter callback
     ******************************/

    @Override
    public void stopPlaying() {
        // Pauses only while playing, so a paused player is left alone.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void dealSticker(int oper, PhotoInfo photoInfo) {
        // Operation codes from the presenter: 1 adds the photo, 4 loads its marker, 2 removes it
        // and refreshes the control view; other codes do nothing.
        switch (oper) {
            case 1:
                stickerTimeline.addPhoto(photoInfo);
                break;
            case 4:
                stickerTimeline.loadMarker(photoInfo);
                break;
            case 2:
                stickerTimeline.removePhoto(photoInfo);
                vStickerControlView.updatePhoto(photoInfo);
                break;
        }
    }

    @Override
    public void onClickSticker(PhotoInfo photoInfo) {
        mediaPlayer.pause();
        // Pauses and jumps to the sticker's start; the renderer moves the marker only if the cache
        // holds one under the photo's key.
        mediaPlayer.seekPosition(photoInfo.getStart());
        PhotoMarker marker = stickerTimeline.getMarkerCache().getPhotoMarkerByKey(photoInfo.toKeyString());
        if (marker != null)
            previewController.moveMarkerInPoint(marker, photoInfo.getStart());
    }
}
