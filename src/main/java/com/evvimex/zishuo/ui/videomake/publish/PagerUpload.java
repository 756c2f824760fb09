/*
 * Lets the user pick a cover, type a description and then either save the rendered text video to
 * the album or also publish it to the server, with a feed ad shown to non-VIP users. onSetupView
 * reads the TextPackage and surface size from the page arguments and captures a first cover frame.
 * The cover dialog opens a frame picker (request 10) or a photo picker (request 11), and
 * onPagerResult applies the result. clickSave leads to publishOrSave, which either reuses
 * albumPath or renders a new video through coverRenderer. uploadWork uploads the video and cover
 * and then posts the metadata. Several members share state: coverPath, coverPosition,
 * coverSelected, albumPath and the uploadedUrls cache, and a cover change deletes albumPath and
 * clears the cache.
 */
package com.evvimex.zishuo.ui.videomake.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.media.BitmapKits;
import com.selnelio.tools.media.MediaKits;
import com.selnelio.tools.motion.Size2D;
import com.selnelio.tools.security.HashType;
import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.content.LocalPermissionManager;
import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.custom.dialog.DialogOptions;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalPagerBase;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.main.ActMain;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.ui.videomake.preview_old.ActSelectPhoto;
import com.evvimex.zishuo.widget.dialog.DialogStandardToast;

import selnelio.venus.helper.VideoInfo;
import selnelio.venus.vision.CoverDescription;
import selnelio.venus.vision.Vision;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import third.common.ThirdHelper;

import com.evvimex.zishuo.http.PublishHttpClient;
import com.selnelio.ui.util.GlideLoader;
import unnamed.TextVideoMaker;
import unnamed.TextHelper;
import com.evvimex.zishuo.ui.videomake.preview_old.player.WaterMarkerInfo;
import com.selnelio.tools.text.TextMonitor;
import com.selnelio.ui.base.GuideLayer;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.tools.data.ConditionTrigger;
import unnamed.FeedAdInteractionListener;
import unnamed.VideoSaveCallback;
import third.ad.tt.ITTAdCallBack;
import unnamed.VideoUploadCallback;
import com.evvimex.zishuo.ui.video.clip.dependencies.ThumbConfig;
import unnamed.CoverUploadCallback;
import third.ad.tt.TTAdProvider;
import unnamed.PublishResultCallback;
import unnamed.ThumbnailReader;
import com.selnelio.tools.SystemKits;
import com.evvimex.zishuo.persist.repository.Uploader;
import unnamed.ViewUtils;
import unnamed.WeightedAverage;
import unnamed.TypeNames;
import unnamed.AppHelper;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.FileUtils;
import com.selnelio.tools.security.EncryptKits;
import com.selnelio.tools.file.WorkspaceManager;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.concurrent.TaskPoolFactory;

@TypeNames("USER")
public class PagerUpload extends LocalPagerBase {

    /**
     * Obtained from TextVideoMaker.getInstance with this page's handler; it captures every preview
     * frame and also renders the final video in publishOrSave.
     */
    public TextVideoMaker coverRenderer;
    /** 广告加载服务 */
    public TTAdProvider adLoader;
    public GlideLoader imageLoader;
    public TextPackage textPackage;
    public DialogStandardToast progressToast;
    /**
     * Local path of the current cover image; replaced by each frame capture, each album pick and
     * the fallback snapshot in uploadWork.
     */
    public String coverPath;
    /**
     * Path of a rendered video; while it names a valid file and coverSelected is false,
     * publishOrSave reuses it instead of rendering again.
     */
    public String albumPath;
    public DialogOptions coverDialog;
    /** 用户封面选择方式(类型) */
    public int coverSource = 0;
    /** 这个元数据用于保存 {@link Uploader} 上传结果 */
    public Map<String, String> uploadedUrls = new HashMap<>(2);
    public Uploader uploadManager;
    public PublishHttpClient uploader;
    /**
     * Starts false and is flipped by switchChecked; publishOrSave uses it to choose between
     * publishing and only saving.
     */
    public boolean publishChecked;
    /** 输出画面的大小 */
    public int surfaceWidth, surfaceHeight;
    /**
     * Video time used for the cover frame: 1000 by default, otherwise the end of the first text
     * line, or the value returned by the frame picker.
     */
    public long coverPosition;
    /**
     * Set when either picker is opened from the cover dialog; it forces publishOrSave to render
     * again and is reset there.
     */
    public boolean coverSelected;
    /** 封面是否来自相册 */
    public boolean coverFromAlbum = false;
    /** 封面是否来自视频画面 */
    public boolean coverFromVideo = false;
    /**
     * Views of act_upload, read here without lookup, so they must be bound before onSetupView uses
     * them.
     */
    public TextView tvCounter, tvSaveServer, tvRemoveAd;
    public ImageView ivCover, ivAd, ivAdLogo;
    public EditText etDesc;
    public LinearLayout llAd;
    public TitleBar titleBar;
    public AppFileProvider tempFileProvider;

    @Override
    public int bindLayout() {
        return R.layout.act_upload;
    }

    /**
     * The title bar option goes straight back to ActMain; it is shown only when the "upload.exit"
     * argument is true.
     */
    @Override
    public void onClickOption() {
        super.onClickOption();
        ApplicationBase.backTo(ActMain.class);
    }

    @Override
    public boolean onSaveState() {
        return false;
    }

    @Override
    public String getTitle() {
        return "发布";
    }

    @Override
    public void onSetupView(@NonNull View contentView, @Nullable Bundle state) {
        super.onSetupView(contentView, state);

        // VIP users get no ad request at all, so the ad views keep their layout state.
        if (!NativeUser.getInstance().isVip()) {
            // 信息流广告加载
            if (adLoader == null) {
                adLoader = new TTAdProvider(getTheActivity(), ThirdHelper.getConfig("ttId"));
            }

            // The ad width is the screen width less 30dp, and the height follows a 16:9 ratio: a
            // 1080 px screen at density 3 gives 1080 - 90 = 990 wide and (int)(990 * 9 / 16) = 556
            // high.
            int adWidth = SystemKits.getScreenWidth(getTheActivity()) - ViewUtils.dpToPx(getTheActivity(), 30.0f);
            int adHeight = (int) (adWidth * 9f / 16f);
            adLoader.loadFeedAd(ThirdHelper.getConfig("ttPosFeed"), adWidth, adHeight, new ITTAdCallBack<TTFeedAd>() {
                // Load failures are ignored; the page works the same without an ad.
                @Override
                public void onAdLoadError(int code, String message) {
                }

                @Override
                public void onAdLoadSucceed(List<TTFeedAd> feedAds) {
                    // Only the first returned ad is used, and it is dropped if the page is no
                    // longer visible when the result arrives.
                    if (feedAds.size() < 1 || !isVisibleToUser()) return;

                    final TTFeedAd ttFeedAd = feedAds.get(0);
                    // The image and logo are shown only for a valid first image, but the click
                    // registration below runs whenever the image list is non-empty.
                    if (ttFeedAd.getImageList().size() > 0) {
                        TTImage image = ttFeedAd.getImageList().get(0);
                        if (image != null && image.isValid()) {
                            imageLoader.load(ivAd, image.getImageUrl());
                            tvRemoveAd.setVisibility(View.VISIBLE);
                            // 显示广告 logo
                            ivAdLogo.setVisibility(View.VISIBLE);
                            ivAdLogo.setImageBitmap(ttFeedAd.getAdLogo());
                        }

                        // Registration of llAd and ivAd for ad clicks is posted on ivAd with a 500
                        // delay.
                        ivAd.postDelayed(() -> ttFeedAd.registerViewForInteraction(llAd, ivAd,
                                new FeedAdInteractionListener(PagerUpload.this)), 500);
                    }
                }
            });
        }

        if (getTheActivity().getArgument("upload.exit", false)) {
            titleBar.showOptions();
        }

        imageLoader = GlideLoader.with((ViewComponent) this);
        progressToast = DialogStandardToast.createToast(this, DialogStandardToast.DialogType.PROGRESS, "正在保存");
        // 获取文字消息单元包
        textPackage = getArgument("entity");
        surfaceWidth = getArgument("surface_width", 544);
        surfaceHeight = getArgument("surface_height", 960);

        // 创建上传服务
        uploadManager = Uploader.get(getAppContext());
        uploader = new PublishHttpClient(this);
        tempFileProvider = WorkspaceManager.get(AppFileProvider.class);
        // 创建封面渲染对象
        coverRenderer = TextVideoMaker.getInstance(getHandler());

        // 创建封面选择对话框
        coverDialog = new DialogOptions(this, (popDialog, index) -> {
            // The dialog is closed before either picker opens, so the chosen page starts with no
            // dialog on top.
            coverDialog.cancelIfAllowed();

            switch (index) {
                case 0: {
                    // The frame picker receives the text package and the current coverPosition; it
                    // answers through onPagerResult with request code 10.
                    Map<String, Serializable> args = new HashMap<>(1);
                    args.put("entity", textPackage);
                    // 传入当前的封面时间
                    args.put("position", coverPosition);
                    // 从画面中选择封面
                    dispatchPager(PagerPickerCover.class, 10, args, null);
                    postEvent("release_frameSelection", "用户点击选择封面后点击‘从视频中截取’+1", null);
                    coverSelected = true;
                    break;
                }
                case 1: {
                    // 从相册中选择封面
                    Intent intent = new Intent(getAppContext(), ActSelectPhoto.class);
                    intent.putExtra("gif", false);
                    intent.putExtra("selector", new ActSelectPhoto.DefaultSelector("common"));
                    intent.putExtra("size", new Size2D(540, 960));
                    dispatchActivity(intent, 11, null);
                    postEvent("release_uploadCover", "用户点击选择封面后点击‘从相册中选择’+1", null);
                    coverSelected = true;
                    break;
                }
            }
        }, new DialogOptions.Option("从视频中提取"), new DialogOptions.Option("从相册中选择"));

        // 描述输入框内文字的计数器
        TextHelper.bindCountingInput(etDesc, tvCounter, 50, new TextMonitor.TextLimitCallback() {
            @Override
            public void onTextChanged(int remains) {
                tvCounter.setText(remains + "/50");
            }
        });

        // 封面预览图的选取
        coverPosition = 1000;
        // With text lines present the cover defaults to the end of the first line: a first line
        // ending at 2400 gives coverPosition 2400.
        if (!textPackage.isEmpty()) {
            coverPosition = textPackage.getLines().get(0).getEnd();
        }

        // 在用户第一次进入发布页时显示一个提示
        if (!ApplicationBase.getPrefFlag(Uploader.class.getName())) {
            GuideLayer.bind(this, GuideUpload.class);
            // 标记已经显示
            ApplicationBase.setPrefFlag(Uploader.class.getName());
        }

        postVisible(new Runnable() {
            @Override
            public void run() {
                long samplePos = coverPosition;
                // The capture time is at least 100: a first line ending at 40 is sampled at 100,
                // while coverPosition itself stays 40.
                coverRenderer.captureFrame(Math.max(samplePos, 100), snapshot -> {
                    // Each capture writes a new timestamped temp JPEG, and ivCover is updated
                    // through ivCover.post so the view is touched from its own thread.
                    coverPath = tempFileProvider.generateFileByTimestamp("temp", "jpg").getAbsolutePath();
                    BitmapKits.saveBitmap(coverPath, snapshot, Bitmap.CompressFormat.JPEG);
                    ivCover.post(new Runnable() {
                        @Override
                        public void run() {
                            imageLoader.load(ivCover, coverPath, R.drawable.bg_round_prompt);
                        }
                    });
                });
            }
        });

        // Sets the initial look of the server toggle with the unchecked icon; switchChecked later
        // replaces both colour and icon.
        Drawable nativeIcon = getResources().getDrawable(R.drawable.ic_uncheck_10);
        tvSaveServer.setTextColor(0xFFFACE16);
        ViewUtils.setCompoundDrawablesOrDefault(tvSaveServer, nativeIcon, null, null, null);
    }

    @Override
    public void onPagerFocusChanged(boolean focused, boolean fromUser) {
        super.onPagerFocusChanged(focused, fromUser);
        // On every focus change coverRenderer is pointed back at this page's handler, so its
        // callbacks reach this page once another page has used it.
        TextVideoMaker renderer = coverRenderer;
        if (renderer != null) {
            renderer.setHandler(getHandler());
        }
    }

    @Override
    public void onPagerResult(int requestCode, int resultCode, Intent data) {
        super.onPagerResult(requestCode, resultCode, data);
        // Results without data change nothing, and any result with data deletes albumPath and
        // clears uploadedUrls at the end, even for other request codes.
        if (data != null) {
            if (requestCode != 10) {
                if (requestCode == 11) {
                    // 从相册选择的封面
                    coverSource = 11;
                    coverPath = data.getStringExtra("id");
                    // Album images shorter than 960 px are decoded, scaled to exactly 540x960 and
                    // written back over coverPath; a 480x800 image becomes 540x960, while a
                    // 720x1280 one is left as picked.
                    if (BitmapKits.readImageSize(coverPath).getHeight() < 960) {
                        Bitmap bitmap = BitmapKits.decodeFileSampled(coverPath, 960);
                        if (bitmap != null) {
                            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 540, 960, true);
                            BitmapKits.saveBitmap(coverPath, scaled, Bitmap.CompressFormat.JPEG);
                        } else {
                            showToast("图片裁剪异常");
                        }
                    }
                    // The toast shows when the path is not valid after the resize step, and then
                    // the cover views and flags stay unchanged.
                    if (!FileUtils.areValidPaths(new String[]{coverPath})) {
                        showToast("图片裁剪异常");
                    } else {
                        postUI(() -> imageLoader.load(ivCover, coverPath, R.drawable.bg_round_prompt));
                        uploadedUrls.remove("cover");
                        coverFromVideo = false;
                        coverFromAlbum = true;
                    }
                }
            } else {
                // 从视频画面中选择的封面
                coverSource = 10;
                // The picker returns its time in the "entity" extra; a negative value leaves the
                // cover alone, and the clearing below still runs.
                long position = data.getLongExtra("entity", 0L);
                if (position >= 0L) {
                    // coverPosition is kept at least 33 and the capture at least 100: a returned
                    // 20 stores 33 and samples at 100.
                    coverPosition = Math.max(33L, position);
                    postUI(() -> coverRenderer.captureFrame(Math.max(position, 100L), snapshot -> {
                        coverPath = tempFileProvider.generateFileByTimestamp("temp", "jpg").getAbsolutePath();
                        BitmapKits.saveBitmap(coverPath, snapshot, Bitmap.CompressFormat.JPEG);
                        ivCover.post(() -> imageLoader.load(ivCover, coverPath, R.drawable.bg_round_prompt));
                    }));
                    coverFromVideo = true;
                    coverFromAlbum = false;
                }
            }
            // 封面变化后需要重新生成并上传
            FileKits.deleteFile(new String[]{albumPath});
            uploadedUrls.clear();
        }
    }

    @Override
    public void onPerformDestroy() {
        super.onPerformDestroy();
        // saveClicked is set by any publishOrSave call, and uploadClicked copies publishChecked
        // from the last call, so the two events cover save-with-publish and save-only.
        if (saveClicked && uploadClicked) {
            postEvent("release_clickSave_upload", "统计在发布页既点击发布又点击保存的情况", null);
        } else if (saveClicked) {
            postEvent("release_clickSave_noUpload", "统计在发布页仅点击保存不发布的情况", null);
        }
    }

    public void activeVip() {
        // On success the ad container and logo are hidden at once, without waiting for the page to
        // reload.
        AppHelper.openVipCenterForResult(this, success -> {
            if (success) {
                // 移除广告
                llAd.setVisibility(View.GONE);
                ivAdLogo.setVisibility(View.GONE);
            }
        });
    }

    public void pickCover() {
        postEvent("release_addCover", "用户点击选择封面+1", null);
        coverDialog.showDialog();
    }

    public void switchChecked() {
        // Flips the publish choice and redraws tvSaveServer with the matching colour and check
        // icon.
        publishChecked = !publishChecked;
        int textColor = publishChecked ? 0xFFFACE16 : 0xFF8A8B91;
        Drawable nativeIcon = publishChecked ? getResources().getDrawable(R.drawable.ic_check_10) : getResources().getDrawable(R.drawable.ic_uncheck_10);
        tvSaveServer.setTextColor(textColor);
        ViewUtils.setCompoundDrawablesOrDefault(tvSaveServer, nativeIcon, null, null, null);
    }

    public boolean saveClicked, uploadClicked;

    public void clickSave() {
        // 对于6.0+必须动态地申请存储空间磁盘的写入权限
        if (AppHelper.checkPermissions(this, granted -> {
            if (granted) {
                publishOrSave();
            }
        }, new String[]{LocalPermissionManager.Permission.StorageWrite.permissionName})) {
            publishOrSave();
        }
    }

    /**
     * 通用的发布/保存处理
     */
    public final void publishOrSave() {
        // ===== 【统计接入】记录发布页点击发布或保存的情况 =====
        saveClicked = true;
        uploadClicked = publishChecked;

        lock(1000);

        // A valid rendered file with an unchanged cover is reused: with publishing on it is
        // uploaded with the current coverPath, otherwise only the success toast is shown.
        if (FileUtils.areValidPaths(new String[]{albumPath}) && !coverSelected) {
            if (publishChecked) {
                progressToast.showDialog();
                uploadWork(albumPath, coverPath);
            } else {
                progressToast.cancelIfAllowed();
                DialogStandardToast.createWithOptions(this,
                        DialogStandardToast.DialogType.SUCCESS, "已保存至相册", false, 2000).showDialog();
            }
        } else {
            // Cleared before rendering so that the next call, with no new cover picked, can reuse
            // the result.
            coverSelected = false;
            // 需要重新渲染视频
            progressToast.showDialog();
            progressToast.setMessage("正在渲染视频");
            CoverDescription coverDesc = new CoverDescription();
            // A frame cover (source 10) passes coverPosition with an empty path and mode 1; any
            // other source, including the initial 0, passes time 0 and coverPath, with mode 3 if
            // that file is valid and mode 1 if not.
            coverDesc.timestamp = coverSource == 10 ? coverPosition : 0;
            coverDesc.filepath = coverSource == 10 ? "" : coverPath;
            coverDesc.mode = (coverSource == 10) || !FileUtils.areValidPaths(new String[]{coverPath}) ? 1 : 3;

            // 渲染宣传水印
            WaterMarkerInfo watermarkHelper = NativeUser.getInstance().getUser().service.show_watermark == 1
                    ? new WaterMarkerInfo(getTheActivity(), surfaceWidth, surfaceHeight) : null;
            // VideoSaveCallback receives publishChecked, which carries the publish choice past the
            // asynchronous render.
            coverRenderer.makeVideo(coverDesc, watermarkHelper, textPackage, new VideoSaveCallback(this, publishChecked));
        }

        // ===== 【统计接入】记录使用更多动画的情况 =====
        if (textPackage.useStraightMoreAnim) {
            postEvent("release_clickSave_moreAnimationEnabled", "使用更多动画特效", null);
        }
    }

    @Override
    public boolean onBackPressed(boolean isKeyEvent) {
        postEvent("release_editVideo", "用户在发布界面返回预览页面次数", null);
        return super.onBackPressed(isKeyEvent);
    }

    @Override
    public boolean dispatchEvent(@NonNull MotionEvent event) {
        // A touch that starts outside the description field's screen bounds hides the keyboard;
        // the event is still passed on unchanged.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Rect bounds = ViewUtils.getScreenBounds(etDesc);
            if (!bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                SystemKits.hideKeyboard(getAppContext(), etDesc);
            }
        }

        return super.dispatchEvent(event);
    }

    public final void uploadWork(final String videoPath, final String coverFile) {
        // A one-element array lets the runnable below see the cover path set later by the
        // background snapshot.
        final String[] retCoverPath = {coverFile};
        // 开始上传操作
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Built for two conditions, index 0 for the video and 1 for the cover; the
                // registered action posts the video, and the branches below or the upload
                // callbacks trigger the indices.
                final ConditionTrigger mpLoad = new ConditionTrigger(2);
                mpLoad.register(() -> {
                    // 视频与封面的本地路径及已上传的地址
                    KeyValuePair<String, String> video = new KeyValuePair<>(videoPath, uploadedUrls.get("video"));
                    KeyValuePair<String, String> cover = new KeyValuePair<>(retCoverPath[0], uploadedUrls.get("cover"));
                    // 提取视频信息
                    VideoInfo videoInfo = Vision.getVideoInfo(video.key);
                    long duration = 0;
                    int width = 544, height = 960;
                    // When Vision cannot read the file, only the duration is read through
                    // MediaKits and the size falls back to 544x960.
                    if (videoInfo == null) {
                        duration = MediaKits.getDuration(video.key);
                    } else {
                        duration = videoInfo.duration;
                        width = videoInfo.width;
                        height = videoInfo.height;
                    }
                    // Only asset groups that exist are added, each filtered by nonEmptyPaths; the
                    // template text is added only when not empty.
                    HashMap<String, Object> videoInfoMap = new HashMap<>(6);
                    String[] stickers = textPackage.assets.sticker;
                    if (stickers != null) {
                        videoInfoMap.put("sticker", nonEmptyPaths(stickers));
                    }
                    String[] styles = textPackage.assets.styles;
                    if (styles != null) {
                        videoInfoMap.put("styles", nonEmptyPaths(styles));
                    }
                    String[] textures = textPackage.assets.textures;
                    if (textures != null) {
                        videoInfoMap.put("textures", nonEmptyPaths(textures));
                    }
                    String[] musics = textPackage.assets.musics;
                    if (musics != null) {
                        videoInfoMap.put("musics", nonEmptyPaths(musics));
                    }
                    String[] voices = textPackage.assets.voices;
                    if (voices != null) {
                        videoInfoMap.put("voices", nonEmptyPaths(voices));
                    }
                    if (!TextUtils.isEmpty(textPackage.assets.templetTexts)) {
                        videoInfoMap.put("templetTexts", textPackage.assets.templetTexts);
                    }
                    if (!textPackage.assets.images.isEmpty()) {
                        videoInfoMap.put("images", nonEmptyPaths(textPackage.assets.images.toArray(new String[0])));
                    }
                    String[] fonts = textPackage.assets.fonts;
                    if (fonts != null) {
                        videoInfoMap.put("fonts", nonEmptyPaths(fonts));
                    }

                    String description = etDesc.getText().toString();
                    // Sends the flattened description, user id, uploaded video and cover
                    // addresses, duration, height before width, and an MD5 of the local video
                    // file, along with the asset map, order id and full text.
                    uploader.postVideo(null, TextHelper.flattenLines(description), NativeUser.getInstance().getUser().id, video.value,
                            cover.value, duration, height, width, EncryptKits.hashFile(video.key, HashType.MD5, false), videoInfoMap, false,
                            textPackage.result.orderId, textPackage.getText(), new PublishResultCallback(PagerUpload.this));

                    // 保存到相册. This moves the file, so it comes after its info and md5 are read.
                    if (FileUtils.areValidPaths(new String[]{albumPath})) {
                        albumPath = SystemKits.saveVideoToDcim(getAppContext(),
                                "zishuo", albumPath, "字说小视频", true);
                    }
                });

                // 正在上传
                progressToast.setProgress(0.0f);
                progressToast.setMessage("正在上传至作品");
                // Slot 0 tracks the video and slot 1 the cover, with the weights given in that
                // order; both slots share the one progress toast.
                final WeightedAverage avgWeight = new WeightedAverage(0.9f, 0.1f);

                // 上传视频
                if (!uploadedUrls.containsKey("video")) {
                    uploadManager.upload(getHandler(), Uploader.createEntity(videoPath, "vod"),
                            new VideoUploadCallback(PagerUpload.this, avgWeight, mpLoad));
                } else {
                    avgWeight.updateAverage(0, 1.0f);
                    mpLoad.trigger(0);
                }

                // 上传封面
                if (!uploadedUrls.containsKey("cover")) {
                    uploadManager.upload(getHandler(), Uploader.createEntity(retCoverPath[0], "img"),
                            new CoverUploadCallback(PagerUpload.this, avgWeight, mpLoad));
                } else {
                    avgWeight.updateAverage(1, 1.0f);
                    mpLoad.trigger(1);
                }
            }
        };

        // With a valid cover file the work runs at once on the calling thread; otherwise a cover
        // is first taken from the video itself.
        if (!TextUtils.isEmpty(coverFile) && FileUtils.areValidPaths(new String[]{coverFile})) {
            runnable.run();
        } else {
            // 需要异步截图
            TaskPoolFactory.getGlobal().submit(new Runnable() {
                @Override
                public void run() {
                    // coverPath is updated as well, so later publishes reuse this snapshot as the
                    // cover.
                    String absolutePath = tempFileProvider.generateFileByTimestamp("temp", "jpg").getAbsolutePath();
                    coverPath = absolutePath;
                    ThumbnailReader thumbReader = new ThumbnailReader();
                    thumbReader.setConfig(new ThumbConfig(videoPath));
                    // The key frame is taken at coverPosition but not before 100, with 2000 as the
                    // reader's second argument, and saved as PNG under the generated .jpg name.
                    Bitmap bitmap = thumbReader.snapshotKeyFrame((int) Math.max(coverPosition, 100), 2000);
                    BitmapKits.saveBitmap(absolutePath, bitmap, Bitmap.CompressFormat.PNG);

                    retCoverPath[0] = absolutePath;
                    // The upload step is posted back to the UI thread after retCoverPath holds the
                    // new file.
                    postUI(runnable);
                }
            });
        }
    }

    /**
     * Returns a new list without null or empty entries, in input order: ["a", "", null, "b"] gives
     * ["a", "b"], and the capacity is set to the input length.
     */
    public final ArrayList<String> nonEmptyPaths(String... paths) {
        ArrayList<String> pendingPaths = new ArrayList<>(paths.length);

        for (String str : paths) {
            if (!TextUtils.isEmpty(str)) {
                pendingPaths.add(str);
            }
        }

        return pendingPaths;
    }
}
