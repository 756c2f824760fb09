/*
 * Lets the user pick a background for a text package in a preview editor. It shows a tabbed pager
 * of FragPreviewBgList pages: a recommended tab, a solid-colour tab, then one tab per category
 * fetched from the server. It also shows a thumbnail of the current image or video background.
 * Picks from the background library or from local media come back through onPerformResult, which
 * builds mCheckedBgInfo and hands it to chooseFileBg; that method refreshes every page, shows the
 * thumbnail and reports the choice through the IPreviewCallBack. Each page also receives this
 * fragment, whose onComplete handles a Boolean result, while updateBackground and
 * initDefaultBackground rebuild mCheckedBgInfo and the UI from mTextPackage.bgInfo.
 */
package com.evvimex.zishuo.ui.videomake.preview.background;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.motion.Size2D;
import com.selnelio.ui.custom.pager.DisTouchedViewPager;
import com.selnelio.ui.custom.pager.PagerSlidingTabStrip;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalFragmentBase;
import com.evvimex.zishuo.model.MBackgroundCategory;
import com.evvimex.zishuo.model.MConfig;
import com.evvimex.zishuo.model.MFreeConfig;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.videomake.preview.IPreviewCallBack;
import com.evvimex.zishuo.ui.videomake.preview.background.lib.ActBackgroundLib;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextBgInfo;
import com.evvimex.zishuo.ui.videomake.preview_old.ActSelectPhotoVideo;

import java.io.Serializable;
import java.util.List;

import com.evvimex.zishuo.http.BackgroundHttpClient;
import com.evvimex.zishuo.base.LocalFragPagerAdapter;
import com.selnelio.ui.util.GlideLoader;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.FileUtils;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.tools.file.WorkspaceManager;
import unnamed.ViewUtils;

public class FragPreviewBackground extends LocalFragmentBase implements ValueCallback<Boolean>, Serializable {

    /**
     * Inner class so each page it builds can be given the outer mCallBack and the outer fragment
     * itself.
     */
    public class BgPagerAdapter extends LocalFragPagerAdapter<Serializable, Fragment> {

        public BgPagerAdapter(@NonNull ViewComponent viewBase) {
            super(viewBase);
        }

        @Override
        public Fragment onCreate(int position, Serializable title) {
            // Casts the Serializable it receives to String and uses it as the category id of the
            // new page; a value that is not a String would throw ClassCastException here.
            return createBgListFragment((String) title);
        }

        /**
         * Each page gets three arguments: the category id under "id", the preview callback under
         * "entity", and this fragment, which implements ValueCallback<Boolean>, under "position".
         */
        public FragPreviewBgList createBgListFragment(String type) {
            FragPreviewBgList list = new FragPreviewBgList();
            list.putArgument("id", type);
            list.putArgument("entity", mCallBack);
            list.putArgument("position", FragPreviewBackground.this);
            return list;
        }
    }

    public static final long serialVersionUID = 6456267118765581516L;

    /**
     * Category id of the second fixed tab; onSetupView adds it at index 1, and updateBackground
     * and initDefaultBackground rely on that index when they jump to the colour page.
     */
    public static final String CATEGORY_ID_COLOR = "category_id_color";
    /**
     * Request codes that onPerformResult switches on to tell a library pick from a local pick.
     */
    public static final int REQUEST_CODE_BG_LIB = 1201;
    public static final int REQUEST_CODE_BG_LOCAL = 1202;

    public TextPackage mTextPackage;
    public IPreviewCallBack mCallBack;
    public BgPagerAdapter mVpAdapter;
    public GlideLoader mGlideLoader;

    public DisTouchedViewPager vpBg;
    public PagerSlidingTabStrip tabBg;
    public ImageView ivCheckedStyle;
    public FrameLayout flBgChecked;
    public ImageView ivBgChecked;
    public ImageView ivCheckedBgVip;

    public ImageView ivBgLocalVip;
    public ImageView ivBgLibVip;
    public ImageView ivBgLib;

    /**
     * The background currently shown in the thumbnail; it is kept apart from mTextPackage.bgInfo
     * and is what chooseFileBg passes to onBackgroundChanged.
     */
    public TextBgInfo mCheckedBgInfo;

    /**
     * Stores the package under "id" and the callback under "entity"; onSetupView reads them back
     * under the same keys.
     */
    public static FragPreviewBackground newInstance(@NonNull TextPackage textPackage, @NonNull IPreviewCallBack callBack) {
        FragPreviewBackground fragPreviewBackground = new FragPreviewBackground();
        fragPreviewBackground.putArgument("id", textPackage);
        fragPreviewBackground.putArgument("entity", callBack);
        return fragPreviewBackground;
    }

    /**
     * Swaps the package without touching the UI; onSetupView reassigns mTextPackage from the
     * arguments, so a rebind made before setup is overwritten.
     */
    public void rebind(@NonNull TextPackage textPackage) {
        this.mTextPackage = textPackage;
    }

    @Override
    public void onSetupView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onSetupView(view, savedInstanceState);

        mTextPackage = (TextPackage) getArgument("id");
        mCallBack = (IPreviewCallBack) getArgument("entity");

        mGlideLoader = GlideLoader.with((ViewComponent) this);
        mVpAdapter = new BgPagerAdapter(this);
        // The two fixed tabs are added first so the colour tab sits at index 1; server categories
        // are appended after them and never shift it.
        mVpAdapter.addItem("推荐", "intro");
        mVpAdapter.addItem("纯色", CATEGORY_ID_COLOR);
        vpBg.setAdapter(mVpAdapter);
        // A high offscreen limit keeps pages within 100 positions of the current one created, so
        // pages are not torn down as the user swipes between tabs.
        vpBg.setOffscreenPageLimit(100);
        tabBg.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tabBg.setViewPager(vpBg);
        // Asks parent views not to intercept touch events, so swipes stay with the pager.
        vpBg.requestDisallowInterceptTouchEvent(true);

        refreshVip();

        // Append one tab per server-side background category
        new BackgroundHttpClient(this).getBackgroundCategory(new HttpClientBase.ArrayCallback<MBackgroundCategory>() {
            @Override
            public void onSuccess(@NonNull List<MBackgroundCategory> data, @Nullable String msg) {
                // An empty list adds nothing, leaving just the two fixed tabs.
                for (MBackgroundCategory category : data) {
                    mVpAdapter.addItem(category.name, category.id);
                }
            }

            @Override
            public boolean onError(ClientError httpError) {
                return false;
            }
        });
    }

    /**
     * Refreshes every page's list. Does nothing while the adapter is missing or empty; the cast
     * holds because onCreate only builds FragPreviewBgList pages.
     */
    private void clearChecked() {
        if (mVpAdapter != null &&
                mVpAdapter.getCount() > 0) {
            for (int i = 0; i < mVpAdapter.getCount(); i++) {
                FragPreviewBgList fragPreviewBgList = (FragPreviewBgList) mVpAdapter.getItem(i);
                fragPreviewBgList.refreshAdapter();
            }
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.frag_preview_background;
    }

    @Override
    public void onLoginStateChanged(boolean isSwitched, boolean isLogin) {
        super.onLoginStateChanged(isSwitched, isLogin);
        // The badges depend on the VIP state, so they are recomputed after every login change, run
        // through postVisible.
        postVisible(() -> refreshVip());
    }

    /**
     * The local and library badges show only when the user is not VIP and texture_vip_icon is "1".
     * The library badge image is then cleared (resource 0) for VIP users or when textures are not
     * locked; for example a non-VIP user with the flag "1" and locked textures sees both badges,
     * with the library one drawing vip_icon.
     */
    private void refreshVip() {
        MConfig mConfig = NativeUser.getInstance().getConfig();
        MFreeConfig freeConfig = NativeUser.getInstance().getFreeConfig();
        boolean vipBg = !NativeUser.getInstance().isVip() && "1".equals(mConfig.texture_vip_icon);
        ivBgLocalVip.setVisibility(vipBg ? View.VISIBLE : View.GONE);
        ivBgLibVip.setVisibility(vipBg ? View.VISIBLE : View.GONE);
        ivBgLibVip.setImageResource(NativeUser.getInstance().isVip() || !freeConfig.isTextureLocked() ? 0 : R.drawable.vip_icon);
    }

    public boolean isDownView(float fx, float fy) {
        // True when the point lies in the pager or in the checked-thumbnail frame; the coordinates
        // go unchanged to ViewUtils.isPointInAnyView.
        return ViewUtils.isPointInAnyView(fx, fy, vpBg) || ViewUtils.isPointInAnyView(fx, fy, flBgChecked);
    }

    public void jumpBgLib() {
        dispatchActivity(ActBackgroundLib.class, REQUEST_CODE_BG_LIB, null);
    }

    /**
     * Opens the media picker for textures with GIFs allowed, the audio duration from the callback
     * and a fixed 544x960 size; the pick returns under REQUEST_CODE_BG_LOCAL.
     */
    public void jumpLocalBg() {
        Intent i = new Intent(getAppContext(), ActSelectPhotoVideo.class);
        i.putExtra("type", "texture");
        i.putExtra("gif", true);
        i.putExtra("duration", mCallBack.getAudioDuration());
        i.putExtra("size", new Size2D(544, 960));
        dispatchActivity(i, REQUEST_CODE_BG_LOCAL, null);
    }

    @Override
    public void onPerformResult(int requestCode, int resultCode, Intent data) {
        super.onPerformResult(requestCode, resultCode, data);

        // A null result Intent is ignored for both request codes, so the previous selection stays.
        if (data == null) return;

        switch (requestCode) {
            case REQUEST_CODE_BG_LIB:
                // The library result reuses the argument key names: "id" holds the server id,
                // "entity" the file path and "position" the VIP flag. The selection is replaced
                // only when the path passes FileUtils.areValidPaths.
                String serverId = data.getStringExtra("id");
                String serverPath = data.getStringExtra("entity");
                if (FileUtils.areValidPaths(new String[]{serverPath})) {
                    mCheckedBgInfo = new TextBgInfo();
                    mCheckedBgInfo.bgType = TextBgInfo.TYPE_BG_SERVER_IMG;
                    mCheckedBgInfo.id = serverId;
                    mCheckedBgInfo.serverBgPath = serverPath;
                    mCheckedBgInfo.isVipBg = data.getBooleanExtra("position", false);
                    chooseFileBg(null);
                }
                break;
            case REQUEST_CODE_BG_LOCAL:
                mCheckedBgInfo = new TextBgInfo();
                // Every local pick is marked as a VIP background, whatever its media type.
                mCheckedBgInfo.isVipBg = true;
                MediaFile mediaFile = (MediaFile) data.getSerializableExtra("entity");
                // Media of type 2 is stored as a local video: the "id" extra is the video path and
                // the media URI becomes the cover drawn in the thumbnail.
                if (mediaFile.getType() == 2) {
                    String videoPath = data.getStringExtra("id");
                    String originPath = mTextPackage.bgInfo.videoBgPath;
                    // Drop the previous video background file when it is replaced
                    if (!originPath.equals(videoPath)) {
                        FileUtils.getSizeRecursive(false, new String[]{originPath});
                    }
                    mCheckedBgInfo.bgType = TextBgInfo.TYPE_BG_LOCAL_VIDEO;
                    mCheckedBgInfo.videoBgPath = videoPath;
                    mCheckedBgInfo.videoBgCoverPath = mediaFile.getUri();
                    // The 1F forces float division; a 1080 by 1920 file gives 1080 / 1920 =
                    // 0.5625.
                    mCheckedBgInfo.yuvRatio = mediaFile.getWidth() * 1F / mediaFile.getHeight();
                } else {
                    // Other media is copied into the workspace "make" folder under its own file
                    // name, and the path of the copy is stored rather than the source.
                    String fromUri = mediaFile.getUri();
                    String toUri = WorkspaceManager.get(AppFileProvider.class).getFile("make", FileUtils.getFileName(fromUri)).getAbsolutePath();
                    FileUtils.copyFile(fromUri, toUri);
                    mCheckedBgInfo.bgType = TextBgInfo.TYPE_BG_LOCAL_IMG;
                    mCheckedBgInfo.localBgPath = toUri;
                }
                mCheckedBgInfo.originFileHash = mediaFile.getHash();
                chooseFileBg(null);
                break;
        }
    }

    /**
     * Called with null after a result arrives. With a non-null view while the style indicator is
     * shown, it only turns the alpha control on and leaves the selection and thumbnail alone.
     */
    public void chooseFileBg(View v) {
        clearChecked();

        // The badge shows only for a VIP background while the user lacks VIP; a null selection
        // hides it.
        boolean isCurrentVip = mCheckedBgInfo != null &&
                mCheckedBgInfo.isVipBg &&
                !NativeUser.getInstance().isVip();
        ivCheckedBgVip.setVisibility(isCurrentVip ? View.VISIBLE : View.GONE);

        if (v != null && ivCheckedStyle.isShown()) {
            mCallBack.switchBgAlphaVisible(true);
        } else if (mCheckedBgInfo != null) {
            mCallBack.switchBgAlphaVisible(false);
            // A new file selection resets alpha to fully opaque and hides the alpha control.
            mCheckedBgInfo.alpha = 1F;
            flBgChecked.setVisibility(View.VISIBLE);
            ivCheckedStyle.setVisibility(View.VISIBLE);

            // Server images use serverBgPath, local images use localBgPath, and any other type,
            // such as a local video, uses its cover path.
            String path = mCheckedBgInfo.bgType == TextBgInfo.TYPE_BG_SERVER_IMG ? mCheckedBgInfo.serverBgPath :
                    mCheckedBgInfo.bgType == TextBgInfo.TYPE_BG_LOCAL_IMG ?
                            mCheckedBgInfo.localBgPath : mCheckedBgInfo.videoBgCoverPath;

            // With an empty path the frame is hidden and the callback is not told, but
            // mCheckedBgInfo keeps the selection.
            if (TextUtils.isEmpty(path)) {
                showToast("背景不存在, 可能已被删除");
                flBgChecked.setVisibility(View.GONE);
            } else {
                // Corner radius is 4dp, converted to pixels for the current display.
                mGlideLoader.loadRoundedCorners(ivBgChecked, path, ViewUtils.dpToPx(getAppContext(), 4.0F), 0);
                mCallBack.onBackgroundChanged(mCheckedBgInfo);
            }
        }
    }

    /**
     * Handles the Boolean result: true only turns the alpha control on; false refreshes the pages,
     * hides the style indicator and resets the package alpha to 1 before hiding the alpha control.
     */
    @Override
    public void onComplete(Boolean selectBgColor) {
        if (selectBgColor) {
            mCallBack.switchBgAlphaVisible(true);
        } else {
            clearChecked();
            ivCheckedStyle.setVisibility(View.GONE);
            mTextPackage.bgInfo.alpha = 1F;
            mCallBack.switchBgAlphaVisible(false);
        }
    }

    /**
     * Brings the UI in line with mTextPackage.bgInfo, doing nothing until the adapter has pages. A
     * colour background jumps to index 1 and selects its colour there; other types show the
     * thumbnail and copy the type and four paths into a fresh mCheckedBgInfo.
     */
    public void updateBackground() {
        if (mVpAdapter != null &&
                mVpAdapter.getCount() > 0) {
            clearChecked();
            mTextPackage.bgInfo.alpha = 1F;
            if (mTextPackage.bgInfo.bgType == TextBgInfo.TYPE_BG_COLOR) {
                flBgChecked.setVisibility(View.GONE);
                ivCheckedStyle.setVisibility(View.GONE);
                vpBg.setCurrentItem(1, true);
                FragPreviewBgList fragPreviewBgList = (FragPreviewBgList) mVpAdapter.getItem(1);
                fragPreviewBgList.selectBgColor(mTextPackage.bgInfo.bgColor);
                mCheckedBgInfo = new TextBgInfo(mTextPackage.bgInfo.bgColor);
            } else {
                flBgChecked.setVisibility(View.VISIBLE);
                ivCheckedStyle.setVisibility(View.VISIBLE);
                String path = mTextPackage.bgInfo.bgType == TextBgInfo.TYPE_BG_SERVER_IMG ? mTextPackage.bgInfo.serverBgPath :
                        mTextPackage.bgInfo.bgType == TextBgInfo.TYPE_BG_LOCAL_IMG ?
                                mTextPackage.bgInfo.localBgPath : mTextPackage.bgInfo.videoBgCoverPath;
                mGlideLoader.loadRoundedCorners(ivBgChecked, path, ViewUtils.dpToPx(getAppContext(), 4.0F), 0);
                mCheckedBgInfo = new TextBgInfo();
                mCheckedBgInfo.bgType = mTextPackage.bgInfo.bgType;
                mCheckedBgInfo.serverBgPath = mTextPackage.bgInfo.serverBgPath;
                mCheckedBgInfo.localBgPath = mTextPackage.bgInfo.localBgPath;
                mCheckedBgInfo.videoBgPath = mTextPackage.bgInfo.videoBgPath;
                mCheckedBgInfo.videoBgCoverPath = mTextPackage.bgInfo.videoBgCoverPath;
            }
        }
    }

    /**
     * Same syncing as updateBackground, run through postVisible, but it also copies isVipBg and
     * first checks that the files still exist. A bgType matching none of the four cases changes
     * nothing.
     */
    public void initDefaultBackground() {
        postVisible(() -> {
            switch (mTextPackage.bgInfo.bgType) {
                case TextBgInfo.TYPE_BG_COLOR:
                    flBgChecked.setVisibility(View.GONE);
                    ivCheckedStyle.setVisibility(View.GONE);
                    vpBg.setCurrentItem(1, true);
                    FragPreviewBgList fragPreviewBgList = (FragPreviewBgList) mVpAdapter.getItem(1);
                    fragPreviewBgList.selectBgColor(mTextPackage.bgInfo.bgColor);
                    mCheckedBgInfo = new TextBgInfo(mTextPackage.bgInfo.bgColor);
                    mCheckedBgInfo.isVipBg = mTextPackage.bgInfo.isVipBg;
                    break;
                case TextBgInfo.TYPE_BG_LOCAL_IMG:
                case TextBgInfo.TYPE_BG_LOCAL_VIDEO:
                case TextBgInfo.TYPE_BG_SERVER_IMG:
                    // For a video both the cover and the video file must pass the check, and
                    // paths[0] is always the path drawn in the thumbnail.
                    String[] paths =
                            mTextPackage.bgInfo.bgType == TextBgInfo.TYPE_BG_SERVER_IMG ? new String[]{mTextPackage.bgInfo.serverBgPath} :
                                    mTextPackage.bgInfo.bgType == TextBgInfo.TYPE_BG_LOCAL_IMG ? new String[]{mTextPackage.bgInfo.localBgPath} :
                                            new String[]{mTextPackage.bgInfo.videoBgCoverPath, mTextPackage.bgInfo.videoBgPath};
                    if (FileUtils.areValidPaths(paths)) {
                        flBgChecked.setVisibility(View.VISIBLE);
                        ivCheckedStyle.setVisibility(View.VISIBLE);
                        mGlideLoader.loadRoundedCorners(ivBgChecked, paths[0], ViewUtils.dpToPx(getAppContext(), 4.0F), 0);
                        mCheckedBgInfo = new TextBgInfo();
                        mCheckedBgInfo.isVipBg = mTextPackage.bgInfo.isVipBg;
                        // The badge is set before the other fields are copied, since it only needs
                        // isVipBg.
                        ivCheckedBgVip.setVisibility(mCheckedBgInfo.isVipBg && !NativeUser.getInstance().isVip() ? View.VISIBLE : View.GONE);
                        mCheckedBgInfo.bgType = mTextPackage.bgInfo.bgType;
                        mCheckedBgInfo.serverBgPath = mTextPackage.bgInfo.serverBgPath;
                        mCheckedBgInfo.localBgPath = mTextPackage.bgInfo.localBgPath;
                        mCheckedBgInfo.videoBgPath = mTextPackage.bgInfo.videoBgPath;
                        mCheckedBgInfo.videoBgCoverPath = mTextPackage.bgInfo.videoBgCoverPath;
                    } else {
                        // Background files are gone: fall back to the solid colour tab
                        flBgChecked.setVisibility(View.GONE);
                        ivCheckedStyle.setVisibility(View.GONE);
                        vpBg.setCurrentItem(1, true);

                        FragPreviewBgList colorBgList = (FragPreviewBgList) mVpAdapter.getItem(1);
                        colorBgList.selectBgColor(mTextPackage.bgInfo.bgColor);

                        mCheckedBgInfo = new TextBgInfo(mTextPackage.bgInfo.bgColor);
                    }
                    break;
            }
        });
    }
}
