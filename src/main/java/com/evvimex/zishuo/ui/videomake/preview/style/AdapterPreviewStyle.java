/*
 * Runs the style picker list in the video preview. The list is seeded with one built-in style
 * chosen by styleType. A click selects a style after an optional overwrite confirmation and, for
 * non-VIP users, an ad unlock for ad-locked styles. When a row becomes checked, the style's
 * background image and music are downloaded, then its font, and the prepared MStyle is handed to
 * the callback. Click handling and row drawing share selectedPosition, the adapter's checked state
 * and the static DialogPreviewAd.shownAdKeys set, so an unlock changes both what a click does and
 * which tag a row shows.
 */
package com.evvimex.zishuo.ui.videomake.preview.style;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evvimex.zishuo.R;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.ui.custom.recycler.CheckMode;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.model.MStyle;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.ad.DialogPreviewAd;
import com.evvimex.zishuo.widget.dialog.DialogStandardToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.AbstractTaskListener;
import com.selnelio.ui.base.ViewComponent;
import third.analysis.common.Analysis;
import unnamed.BaseDialog;
import unnamed.CacheStateListener;
import unnamed.NodeVisitor;
import unnamed.ViewUtils;
import unnamed.DownloadHandle;
import unnamed.DownloadManager2;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.FontInstaller;
import unnamed.FontManager;
import unnamed.HostedBindingAdapter;
import com.selnelio.ui.util.GlideLoader;
import unnamed.IntervalGate;
import com.selnelio.tools.data.ConditionTrigger;
import com.selnelio.tools.file.WorkspaceManager;
import unnamed.UnlockCallback;

/**
 * A {@link HostedBindingAdapter} that holds a list of styles
 */
public class AdapterPreviewStyle extends HostedBindingAdapter<MStyle, AdapterPreviewStyle.VH> {
    //为true时，切换风格前需要二次确认
    public static boolean styleChangeConfirmed;
    /**
     * Besides marking the selection, this stops a click on the already selected row from doing
     * anything; it is reset only by clearSelection.
     */
    public int selectedPosition = -1;  //当前选中的position
    /**
     * The constructor replaces this with 4dp converted to pixels, so 12 only holds until
     * construction finishes.
     */
    public int cornerRadius = 12;       //默认圆角12
    public FragPreviewStyle fragment;
    public DownloadManager2 downloader;
    public File textureDir;
    public ValueCallback<MStyle> callback;
    /**
     * Rejects clicks that come too close together, so a double tap cannot start two style
     * applications.
     */
    public IntervalGate clickGuard = new IntervalGate();
    public DialogStandardToast progressToast;
    public GlideLoader imageLoader;
    /**
     * Kept in a field so the unlock callbacks can close the same dialog they were created with.
     */
    public DialogPreviewAd adDialog;
    public int styleType;

    /**
     * styleType selects the seed item: 1 gives ROTATE_STYLE, 2 gives HORIZONTAL_STYLE, and any
     * other value gives VERTICAL_STYLE.
     */
    public AdapterPreviewStyle(@IntRange(from = 1, to = 3) int styleType, @NonNull ViewComponent host,
                               @NonNull ValueCallback<MStyle> callback) {
        super(host);
        // The host must be a FragPreviewStyle, otherwise this cast throws ClassCastException.
        fragment = (FragPreviewStyle) host;
        this.styleType = styleType;
        cornerRadius = ViewUtils.dpToPx(context, 4);
        this.callback = callback;
        downloader = DownloadManager2.getInstance(context);
        imageLoader = GlideLoader.with(host);
        textureDir = WorkspaceManager.get(AppFileProvider.class).getFile("textures");
        progressToast = new DialogStandardToast(host, DialogStandardToast.DialogType.PROGRESS, "下载字体中...", true, 1500);
        // Single check mode means checking one row leaves only that row checked.
        setCheckMode(CheckMode.Single, 1);
        addItem(styleType == 1 ? MStyle.ROTATE_STYLE : (styleType == 2 ? MStyle.HORIZONTAL_STYLE : MStyle.VERTICAL_STYLE));
    }

    @Override public VH onCreateHolder(View v, int ignored) {
        return createViewHolder(v);
    }

    @Override public int onBindLayout(int ignored) {
        return R.layout.item_preview_style;
    }

    /**
     * Clears both the adapter's check state and the position mirror, because refreshView draws the
     * border if either one marks a row.
     */
    public void clearSelection() {
        clearCheck();
        selectedPosition = -1;
    }

    public VH createViewHolder(View v) {
        return new VH(v, host);
    }

    @Override
    public void onItemUpdate(VH h, MStyle item, int pos) {
        h.refreshView(item, pos);
    }

    @Override
    public void onItemClick(VH h, MStyle item, int pos) {
        // A click on the current row, or one rejected by clickGuard, is ignored entirely,
        // including the analytics event.
        if (selectedPosition != pos && clickGuard.allow()) {
            //是否属于编辑界面、风格确认切换，属于这两种提示
            if (!fragment.isModifyStyle() && !styleChangeConfirmed) {
                applyStyle(pos, item);
            } else {
                // visitFinish applies the style and clears styleChangeConfirmed, so later switches
                // outside edit mode apply directly without asking again.
                SimpleAlertDialog.createWithYesCancel(host, "更改风格后，除文字内容外的所有编辑将被覆盖\n确认仍然套用风格吗？", "确定", "取消").setListener(new NodeVisitor() {
                    @Override public void visitFinish(@NonNull BaseDialog event) {
                        super.visitFinish(event);
                        applyStyle(pos, item);
                        styleChangeConfirmed = false;
                    }
                }).showDialog();
            }
            // The event and isFirstSwitch are set as soon as the click is accepted, before the
            // user answers any confirmation dialog.
            Analysis.postEvent("style_ApplyStyle", (String) null);
            fragment.isFirstSwitch = false;
        }
    }

    /**
     * Checks the row at once for VIP users and for styles with adUnlock other than 1. An ad-locked
     * style is checked at once only if its id is already in shownAdKeys; otherwise the row is
     * checked later, from whichever unlock callback fires.
     */
    public final void applyStyle(int pos, MStyle style) {
        if (!NativeUser.getInstance().isVip()) {
            if (style.adUnlock == 1) {
                if (DialogPreviewAd.shownAdKeys.contains(style.id)) {
                    check(pos);
                    selectedPosition = pos;
                } else {
                    adDialog = new DialogPreviewAd(host, 1, new UnlockCallback() {
                        @Override
                        public void onVipUnlocked() {
                            // A VIP unlock changes every row's tag, so all rows are redrawn, not
                            // only the clicked one.
                            notifyDataSetChanged();
                            check(pos);
                            selectedPosition = pos;
                            adDialog.cancelIfAllowed();
                        }

                        @Override
                        public void onAdUnlocked() {
                            host.showToast("解锁成功");
                            // Records the id so later clicks skip the ad and refreshView hides the
                            // ad tag for this style.
                            DialogPreviewAd.shownAdKeys.add(style.id);
                            check(pos);
                            selectedPosition = pos;
                            adDialog.cancelIfAllowed();
                        }
                    });
                    adDialog.showDialog();
                }
            } else {
                check(pos);
                selectedPosition = pos;
            }
        } else {
            check(pos);
            selectedPosition = pos;
        }
    }

    @Override
    public boolean onItemCheckChange(MStyle style, int pos, boolean isSelected) {
        super.onItemCheckChange(style, pos, isSelected);

        // Only a row becoming checked does any work; unchecking and null styles fall through to
        // return true.
        if (isSelected && style != null) {
            // An empty id marks a built-in style with no remote resources, so it goes straight to
            // font loading.
            if (TextUtils.isEmpty(style.id)) {
                //直接使用Style自带的样式进行包装
                loadFont(style);
            } else {
                List<String> urlList = new ArrayList<>();

                if (!TextUtils.isEmpty(style.bgImage)) {
                    urlList.add(style.bgImage);
                }
                if (style.music != null && !TextUtils.isEmpty(style.music.musicUrl)) {
                    urlList.add(style.music.musicUrl);
                }

                if (!urlList.isEmpty()) {
                    host.showForceLoading("加载资源...");

                    // batch tracks one entry per URL. For example, a style with both bgImage and
                    // music yields two entries, and loading ends only after both URLs have
                    // reported.
                    final ConditionTrigger batch = new ConditionTrigger(Objects.requireNonNull(urlList.toArray()));
                    final String[] urls = urlList.toArray(new String[0]);
                    downloader.submitAll(textureDir.getAbsolutePath(), new CacheStateListener() {
                        @Override
                        public void onCacheReady(@NonNull CacheState info) {

                        }

                        @Override
                        public void onCacheError(@NonNull CacheState info) {
                            // Finished transfers arrive through onCacheError as well; isComplete
                            // separates success, which stores the local file path on the style,
                            // from failure, which shows a toast and logs.
                            if (info.isComplete()) {
                                if (info.getUrl().equals(style.bgImage)) {
                                    style.bgFilePath = info.getFullAbsolutePath();
                                } else if (style.music != null && info.getUrl().equals(style.music.musicUrl)) {
                                    style.music.musicFilePath = info.getFullAbsolutePath();
                                }
                            } else {
                                if (info.getUrl().equals(style.bgImage)) {
                                    host.showToast("背景资源下载失败");
                                    logcat.e("下载风格中的背景资源失败, info ==> " + info);
                                } else if (style.music != null && info.getUrl().equals(style.music.musicUrl)) {
                                    host.showToast("音乐资源下载失败");
                                    logcat.e("下载风格中的音乐资源失败, info ==> " + info);
                                }
                            }
                            // Both successful and failed URLs are triggered, so one failed
                            // download cannot leave the loading screen up forever.
                            batch.trigger(info.getUrl());
                            if (batch.isAllDone()) {
                                host.hideLoading();
                                loadFont(style);
                            }
                        }

                        @Override
                        public void onCacheLoading(@NonNull CacheState info) {

                        }
                    }, urls);
                } else {
                    //没有图片纹理，设置默认背景色
                    if (TextUtils.isEmpty(style.bgColor)) {
                        // With no texture to download, a missing bgColor falls back to opaque
                        // black.
                        style.bgColor = "#FF000000";
                    }
                    //加载字体
                    loadFont(style);
                }
            }
        }
        return true;
    }

    /**
     * Skips to the callback when the style has no font or FontManager already has it. Otherwise
     * the font value is looked up in fontPaths: with no entry the font is cleared to an empty
     * string and the callback runs at once; with an entry that value is downloaded into the font
     * cache.
     */
    public final void loadFont(MStyle style) {
        if (!TextUtils.isEmpty(style.font) && !FontManager.hasFont(style.font)) {
            final String fontUrl = style.font;
            final String localFont = FontManager.fontPaths.get(fontUrl);
            if (TextUtils.isEmpty(localFont)) {
                style.font = "";
                callback.onComplete(style);
            } else {
                //字体不在本地的字体缓存中
                progressToast.showDialog();
                progressToast.setMessage("下载字体中...");

                final DownloadHandle[] handles = downloader.submitAll(FontManager.getFontCachePath(), new CacheStateListener() {
                    @Override
                    public void onCacheReady(@NonNull CacheState info) {
                        // Download progress is sent to the toast through this callback.
                        progressToast.setProgress(info.getProgress());
                    }

                    @Override
                    public void onCacheError(@NonNull CacheState info) {
                        if (info.isComplete()) {
                            // The downloaded file is installed under a timestamp-named path in the
                            // font cache. On success the typeface is cached and the path is saved
                            // against the font key; on failure the font is cleared and the message
                            // is shown.
                            FontInstaller.install(info.getFullAbsolutePath(),
                                    FontManager.getFontCachePath() + "/" + System.currentTimeMillis(),
                                    (success, typeface, msg) -> {
                                        if (success) {
                                            FontManager.typefaceCache.put(style.font, typeface);
                                            FontManager.saveFontPath(style.font, msg);
                                        } else {
                                            style.font = "";
                                            host.showToast(msg);
                                        }
                                    });
                        } else {
                            style.font = "";
                            host.showToast("字体下载失败: " + info.getError());
                        }
                        // Both download outcomes close the toast and pass the style to the
                        // callback here.
                        progressToast.cancelIfAllowed();
                        callback.onComplete(style);
                    }

                    @Override
                    public void onCacheLoading(@NonNull CacheState info) {

                    }
                }, new String[]{localFont});

                // When the progress toast raises onUpdate, the font download is cancelled unless
                // it has already completed; the length check guards against submitAll returning no
                // handles.
                progressToast.setDialogListener(new AbstractTaskListener() {
                    @Override
                    public void onUpdate(@NonNull BaseDialog event) {
                        if (handles.length > 0 && !handles[0].getState().isComplete()) {
                            handles[0].cancel();
                        }
                    }
                });
            }
        } else {
            callback.onComplete(style);
        }
    }

    /**
     * Row holder whose three views are filled by the generated binding class before refreshView
     * runs.
     */
    public class VH extends LocalRvHolderBase<MStyle> {

        public ImageView ivIcon;
        public View vBorder;
        public ImageView ivTag;

        public VH(@NonNull View v, @NonNull ViewComponent host) {
            super(v, host);
        }

        /**
         * The three seed styles use fixed drawables; any other style loads imageUrl with rounded
         * corners and a gray placeholder.
         */
        public final void refreshView(MStyle item, int pos) {
            if (MStyle.ROTATE_STYLE.equals(item)) {
                ivIcon.setImageResource(R.mipmap.ic_style_lock_ad);
            } else if (MStyle.HORIZONTAL_STYLE.equals(item)) {
                ivIcon.setImageResource(R.mipmap.ic_style_checked);
            } else if (MStyle.VERTICAL_STYLE.equals(item)) {
                ivIcon.setImageResource(R.mipmap.ic_style_lock_vip);
            } else {
                imageLoader.loadRoundedCorners(ivIcon, item.imageUrl, cornerRadius, R.color.placeholder_gray);
            }

            // The border shows when the row equals selectedPosition or the adapter marks it
            // checked, so it stays visible even if the two disagree.
            vBorder.setVisibility(pos != selectedPosition && !AdapterPreviewStyle.this.isItemChecked(pos) ?
                    View.GONE : View.VISIBLE
            );

            // Tag priority: VIP users see no tag; ad-locked styles show the ad tag until unlocked;
            // needVip styles show the VIP tag; any other style shows none. A style with both
            // adUnlock and needVip set to 1 therefore shows the ad tag.
            if (NativeUser.getInstance().isVip()) {
                ivTag.setVisibility(View.GONE);
            } else if (item.adUnlock == 1) {
                if (DialogPreviewAd.shownAdKeys.contains(item.id)) {
                    ivTag.setVisibility(View.GONE);
                } else {
                    ivTag.setVisibility(View.VISIBLE);
                    ivTag.setImageResource(R.mipmap.ic_tag_ad);
                }
            } else if (item.needVip == 1) {
                ivTag.setVisibility(View.VISIBLE);
                ivTag.setImageResource(R.mipmap.ic_tag_vip);
            } else {
                ivTag.setVisibility(View.GONE);
            }
        }
    }

}
