/*
 * Album picker for both photos and videos: it scans the device's media into albums, adds a merged
 * video album, and lets the adapter handle the picked file. preLoad reads the size, duration and
 * type arguments before setupView runs. Once storage permission is granted, loadMedia passes the
 * crop size and clip duration to the adapter, adds the album fragment and starts the scan. The
 * adapter reports taps to selectMedia, which may first show a one-time notice and an upload
 * review, depending on the user's config, before handing the file back through handleSelection.
 * dispatchActivityResult passes on OK results for request code 0 unchanged and turns crop output
 * into a MediaFile result.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.content.MediaScanner;
import com.selnelio.tools.motion.Size2D;
import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.content.LocalPermissionManager;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.yalantis.ucrop.UCrop;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.widget.dialog.DialogReview;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import unnamed.AlbumScanHelper;
import unnamed.AppHelper;
import unnamed.NodeVisitor;
import unnamed.BiCallback;
import unnamed.BaseDialog;
import unnamed.FileUtils;
import unnamed.MediaFileInfo;
import com.selnelio.tools.file.FileKits;
import unnamed.TransitionAnim;

/**
 * 自定义相册-视频/图片选择
 */
@TransitionAnim(
        entry = R.anim.bottom_enter,
        exit = R.anim.bottom_exit
)
public class ActSelectPhotoVideo extends LocalActivityBase implements
        FragSelectPhotoVideoAssort.OnAssortSelectListener {

    @Override
    public int getLayoutRes() {
        return R.layout.act_select_photo_video;
    }

    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.rvContent)
    public RecyclerViewWrapper rvContent;

    @BindView(R.id.clEmptyView)
    public ConstraintLayout clEmptyView;

    @BindView(R.id.flAssort)
    public FrameLayout flAssort;

    public FragSelectPhotoVideoAssort assortFragment;
    public SelectPhotoVideoAdapter adapter;

    public ArrayMap<String, ArrayList<MediaFile>> albums;

    public Drawable arrowUp;
    public Drawable arrowDown;

    public ArrayList<String> albumNames;

    /**
     * Crop size given to the adapter and used as the dimensions of a crop result.
     */
    public Size2D targetSize;
    /**
     * Clip duration from the arguments, 0 when absent, passed to the adapter.
     */
    public long duration;

    /**
     * Review type; when it is null or empty, selectMedia uses texture instead.
     */
    public String mediaType;

    @Override
    public void preLoad(Bundle bundle) {
        super.preLoad(bundle);
        targetSize = getArgument("size");
        duration = getArgument("duration", 0L);
        mediaType = getArgument("type");
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        superCalled = true;
        // When checkPermissions returns true, media loads at once; otherwise the callback loads on
        // a grant and finishes the screen on a refusal.
        if (AppHelper.checkPermissions(this, granted -> {
            if (granted) loadMedia();
            else performFinish();
        }, new String[]{LocalPermissionManager.Permission.StorageWrite.permissionName})) {
            loadMedia();
        }
    }

    public final void loadMedia() {
        tvTitle.setText("相册");
        adapter = new SelectPhotoVideoAdapter(this, this::selectMedia);
        adapter.setCropSize(targetSize);
        adapter.setClipDuration(duration);

        rvContent.setAdapter(adapter);
        // 分类
        assortFragment = new FragSelectPhotoVideoAssort();
        assortFragment.listener = this;

        getTheFragmentManager()
                .beginTransaction()
                .add(R.id.fl_assort, assortFragment)
                .commitAllowingStateLoss();

        MediaScanner.MediaFilter filter = getArgument("filter");
        final boolean gif = getArgument("gif", true);

        BiCallback<ArrayMap, ArrayList> callback = (albums, sortedKeys) -> {
            this.albums = albums;
            this.albumNames = sortedKeys;
            // showAlbum(0) runs before the merged album is inserted; index 0 is not affected by an
            // insert at position 1.
            showAlbum(0);

            if (null != albumNames && !albumNames.isEmpty()) {
                List<FragSelectPhotoVideoAssort.AssortItem> assortItems = new ArrayList<>();

                // Collects type 2 files from every album whose name differs from the
                // MediaScanner.allInOne literal, to build a merged video album.
                ArrayList<MediaFile> allVideos = new ArrayList<>();
                for (String key : albumNames) {
                    ArrayList<MediaFile> files = this.albums.get(key);

                    FragSelectPhotoVideoAssort.AssortItem item = new FragSelectPhotoVideoAssort.AssortItem();
                    item.name = key;

                    if (null != files && !files.isEmpty()) {
                        item.count = files.size();
                        item.imagePath = files.get(0).getUri();
                    }

                    //合并本地所有video
                    if(!"MediaScanner.allInOne".equals(key)){
                        for(MediaFile file : files){
                            if(file.getType() == 2){
                                allVideos.add(file);
                            }
                        }
                    }

                    assortItems.add(item);
                }

                // The merged album goes in at position 1 of both assortItems and albumNames, so
                // the fragment's indexes keep matching showAlbum. For example, names [All, A, B]
                // with videos in A become [All, merged, A, B], and picking position 2 still shows
                // A.
                if(assortItems.size() > 0 && allVideos.size() > 0){
                    FragSelectPhotoVideoAssort.AssortItem allVideosAssortItem = new FragSelectPhotoVideoAssort.AssortItem();
                    allVideosAssortItem.name = "所有视频";
                    allVideosAssortItem.imagePath = allVideos.get(0).getUri();
                    allVideosAssortItem.count = allVideos.size();
                    assortItems.add(1, allVideosAssortItem);

                    // Stored in albums under the same name, so showAlbum can find the merged list.
                    this.albums.put("所有视频",allVideos);
                    albumNames.add(1, "所有视频");
                }

                assortFragment.setAssortItems(assortItems);
            } else {
                tvTitle.setCompoundDrawables(null, null, null, null);
            }
        };

        // AlbumScanHelper groups the scanned files into albums and calls the callback above.
        MediaScanner.scan(getAppContext(), 0, 1, 1,
                true, (null == filter) ? file -> AlbumScanHelper.filterPhoto(gif, file) : filter, null,
                (dirs, files) -> AlbumScanHelper.dispatchPhotoAlbums(this, callback, dirs, files));
    }

    public final void selectMedia(MediaFile file) {
        Runnable r = () -> {
            // With local_image_upload at 0, the file goes straight back to the adapter without a
            // review.
            if(NativeUser.getInstance().getConfig().local_image_upload == 0){
                adapter.handleSelection(file);
            }else {
                String type = 1 == file.getType() ?
                        "img" : 2 == file.getType() ? "vod" : "res";

                // Review type falls back to texture when no type argument was given.
                String reviewType = mediaType != null && !mediaType.isEmpty() ? mediaType : "texture";
                String resId = file.getUri();
                DialogReview.showReview(ActSelectPhotoVideo.this, new MediaFileInfo(resId, type),
                        reviewType, (granted, message) -> {
                            // Only a granted review passes the file to the adapter; otherwise the
                            // returned message is shown as a toast.
                            if (granted) {
                                adapter.handleSelection(file);
                            } else showToast(message);
                        });
            }
        };
        // The notice appears only while check_img is not "0" and review_alerted is not stored; the
        // flag is saved after the action runs, so the notice shows once.
        if(!"0".equals(NativeUser.getInstance().getConfig().check_img)
                && !ApplicationBase.instance.preferences.contains("review_alerted")){
            SimpleAlertDialog.createWithSubMessage(ActSelectPhotoVideo.this, "上传图片经审核通过方可使用",
                    "点击确定后将不再提示")
                    .setListener(new NodeVisitor() {
                        @Override
                        public void visitFinish(@NonNull BaseDialog event) {
                            super.visitFinish(event);
                            r.run();
                            ApplicationBase.instance.preferences.edit().putBoolean("review_alerted", true).apply();
                        }
                    }).showDialog();
        }else{
            r.run();
        }
    }

    @OnClick(R.id.imgBack)
    public void back() {
        finish();
    }

    @OnClick(R.id.tvTitle)
    public void clickAssort() {
        // The null check covers taps before loadMedia has run, such as while the permission
        // request is pending.
        if(assortFragment == null || assortFragment.isListEmpty()) {
            return;
        }
        setAssortVisible(!(flAssort.getVisibility() == View.VISIBLE));
    }

    public boolean assortShown;

    /**
     * Arrows are loaded once with bounds from their minimum size, because setCompoundDrawables
     * uses each drawable's existing bounds.
     */
    public final void setAssortVisible(boolean showAssort) {
        if (showAssort) {
            if (null == arrowUp) {
                arrowUp = ContextCompat.getDrawable(this, R.mipmap.bg_season_arrow_up);
                arrowUp.setBounds(0, 0, arrowUp.getMinimumWidth(), arrowUp.getMinimumHeight());
            }
            tvTitle.setCompoundDrawables(null, null, arrowUp, null);
            flAssort.setVisibility(View.VISIBLE);
            if (!assortShown) {
                assortShown = true;
            }
        } else {
            if (null == arrowDown) {
                arrowDown = ContextCompat.getDrawable(this, R.mipmap.bg_season_arrow_down);
                arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
            }
            // Closing the list also scrolls the grid back to the top.
            rvContent.scrollToPosition(0);
            tvTitle.setCompoundDrawables(null, null, arrowDown, null);
            flAssort.setVisibility(View.GONE);
        }
    }

    /**
     * Index 0 keeps the default title, and other indexes show the album name; an index past the
     * end only logs an error and changes nothing.
     */
    public final void showAlbum(@IntRange(from = 0) int index) {
        if (null == albumNames || albumNames.isEmpty()) {
            rvContent.setVisibility(View.GONE);
            clEmptyView.setVisibility(View.VISIBLE);
            return;
        }

        if (index >= albumNames.size()) {
            logger.error("SortedKey IndexOutOfBoundsException");
            return;
        }

        String key = albumNames.get(index);

        tvTitle.setText(index == 0 ? "相册" : key);

        ArrayList<MediaFile> files = albums.get(key);
        if (null != files && !files.isEmpty()) {
            rvContent.setVisibility(View.VISIBLE);
            clEmptyView.setVisibility(View.GONE);

            adapter.addItemsClear(files);
        } else {
            rvContent.setVisibility(View.GONE);
            clEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSelected(String key, int index) {
        // Closes the dropdown before switching albums; index is a position in albumNames, which
        // includes the merged album at 1.
        setAssortVisible(false);
        showAlbum(index);
    }

    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        super.dispatchActivityResult(requestCode, resultCode, data);
        // Results without data are ignored.
        if (null == data) {
            return;
        }

        switch (requestCode) {
            case 0:
                // An OK result for request code 0 becomes this screen's result with its data
                // unchanged, and the screen closes.
                if (RESULT_OK == resultCode) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;


            // 图片裁剪返回
            case UCrop.REQUEST_CROP:
                if (UCrop.RESULT_ERROR == resultCode) {
                    showToast("图片裁剪异常");
                } else {
                    final Uri cropResultUri = data.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
                    // The crop output path must pass areValidPaths; otherwise the same error toast
                    // as a crop error is shown.
                    if (null != cropResultUri && FileUtils.areValidPaths(new String[]{cropResultUri.getPath()})) {
                        Intent intent = new Intent();
                        intent.putExtra("id", cropResultUri.getPath());

                        final File file = new File(cropResultUri.getPath());
                        // The entry is built from the crop output file, using targetSize for its
                        // width and height.
                        final MediaFile entity = new MediaFile("", file.getName(), file.getAbsolutePath(), file.getParentFile().getName(),
                                1, file.length(), targetSize.getWidth(), targetSize.getHeight(),
                                0L, file.lastModified(), file.lastModified(), file.lastModified(), FileKits.getMimeType(file.getAbsolutePath()),
                                0.0, 0.0, 0, false, null, null);

                        // The hash is copied from the adapter's selected file when there is one;
                        // otherwise the entry keeps no hash.
                        if(null != adapter && null != adapter.getSelectedFile()) {
                            entity.setHash(adapter.getSelectedFile().getHash());
                        }

                        intent.putExtra("entity", entity);

                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showToast("图片裁剪异常");
                    }
                }
                break;

        }
    }
}
