/*
 * Shows the device's photos grouped into albums, lets the user switch albums through a dropdown
 * fragment, and returns the picked image to the caller as an activity result. Once storage
 * permission is granted, loadMedia sets up the grid adapter and the album fragment, then starts a
 * media scan. The scan callback fills albums and albumNames, which showAlbum and onSelected index
 * by position. A tap on a photo builds a forward step that either returns the file at once or
 * sends it to the cropper when a target size is given. An optional ItemSelector passed as an
 * argument can hold that step back until its own check calls select, and crop output comes back
 * through dispatchActivityResult.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.content.MediaScanner;
import com.selnelio.tools.media.BitmapKits;
import com.selnelio.tools.motion.Size2D;
import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.content.LocalPermissionManager;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.yalantis.ucrop.UCrop;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.widget.dialog.DialogReview;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import com.selnelio.ui.base.ViewComponent;
import unnamed.AlbumScanHelper;
import unnamed.AppHelper;
import unnamed.NodeVisitor;
import unnamed.BiCallback;
import unnamed.ChunkedSha1Hasher;
import unnamed.BaseDialog;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.FileUtils;
import unnamed.HostedBindingAdapter;
import unnamed.ImageCropper;
import com.selnelio.tools.media.BitmapMeta;
import com.selnelio.ui.util.GlideLoader;
import unnamed.MediaFileInfo;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.file.WorkspaceManager;
import unnamed.TransitionAnim;

/**
 * 自定义相册-图片选择
 */
@TransitionAnim(
        entry = R.anim.bottom_enter,
        exit = R.anim.bottom_exit
)
public class ActSelectPhoto extends LocalActivityBase implements
        FragSelectPhotoAssort.OnAssortSelectListener {

    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.rv_photo)
    public RecyclerViewWrapper rvPhoto;

    @BindView(R.id.llPictureEmpty)
    public LinearLayout llPictureEmpty;

    @BindView(R.id.flAssort)
    public FrameLayout flAssort;

    /**
     * Album list shown inside flAssort; it reports the user's pick back through onSelected.
     */
    public FragSelectPhotoAssort assortFragment;
    /**
     * Files keyed by album name, filled by the scan callback; it stays null until the scan
     * reports.
     */
    public ArrayMap<String, ArrayList<MediaFile>> albums;

    /**
     * Title arrows, loaded lazily by setAssortVisible on first use and reused afterwards.
     */
    public Drawable arrowUp;
    public Drawable arrowDown;

    /**
     * Album names in display order; a position in this list is the index that showAlbum and the
     * album fragment share, so both must keep this order.
     */
    public ArrayList<String> albumNames;

    @Override
    public int getLayoutRes() {
        return R.layout.act_select_photo;
    }

    /**
     * Workspace provider used to name the crop output file; it is set in loadMedia.
     */
    public AppFileProvider tempFiles;

    @Override
    public void setupView(Bundle savedInstanceState) {
        superCalled = true;
        // When checkPermissions returns true, media loads at once; otherwise the callback decides
        // later, loading on a grant and finishing the screen on a refusal.
        if (AppHelper.checkPermissions(ActSelectPhoto.this, granted -> {
            if (granted)
                loadMedia();
            else performFinish();
        }, new String[]{LocalPermissionManager.Permission.StorageWrite.permissionName})) {
            loadMedia();
        }
    }

    /**
     * Crop target from the "size" argument; when it is null, photos are returned uncropped.
     */
    public Size2D targetSize;
    public SelectPhotoAdapter adapter;

    /**
     * Runs only after the permission check passes, so adapter, tempFiles and the album fields stay
     * unset until then.
     */
    public final void loadMedia() {
        targetSize = getArgument("size");
        tempFiles = WorkspaceManager.get(AppFileProvider.class);

        tvTitle.setText("选择图片");
        adapter = new SelectPhotoAdapter(this);
        adapter.addOnItemClickListener((file, position) -> {
            postEvent("edit_clickSticker_addDone", "统计用户在预览_配图_编辑图片页面，点击完成后查看完成配图的情况", null);

            final String uri = file.getUri();
            final BitmapMeta imageInfo = BitmapKits.getImageInfo(uri);

            // Optional selector from the arguments; its forward field is transient, so it is set
            // here on each tap rather than carried in the argument.
            ItemSelector selector = getArgument("selector");

            // A format value of 0 gets an error toast, and the file is not selected.
            if (imageInfo.getFormat() != 0) {
                Runnable forward = () -> {
                    // The hash is computed only when the step actually runs, so a selector that
                    // never releases the step never triggers hashing.
                    file.setHash(ChunkedSha1Hasher.computeChunkedSha1ForPath(file.getUri()));

                    // Kept so that a crop result built by hand can copy this file's hash.
                    selectedFile = file;

                    // Cropping is skipped when there is no target size, when the format value is
                    // 4, or when the path ends in .gif; for example, a .gif picked with a 720x1280
                    // target is returned as it is.
                    final boolean normal = null == targetSize
                            || 4 == imageInfo.getFormat()
                            || uri.endsWith(".gif");

                    // The cropper writes to a new timestamped jpg in the temp workspace, and its
                    // result returns through dispatchActivityResult.
                    if (!normal) {
                        //裁剪
                        ImageCropper.start(ActSelectPhoto.this, Uri.fromFile(new File(file.getUri())),
                                targetSize.ratio(), new Size(targetSize.getWidth(), targetSize.getHeight()),
                                Uri.fromFile(tempFiles.generateFileByTimestamp("temp", "jpg")));
                    } else {
                        // The caller gets the MediaFile under "entity" and its path under "id".
                        Intent result = new Intent();

                        result.putExtra("entity", selectedFile);
                        result.putExtra("id", uri);

                        setResult(RESULT_OK, result);
                        finish();
                    }
                };
                // With a selector, the step is parked on it and runs now only if onItemSelect
                // returns true; otherwise it waits until the selector calls select.
                if (null != selector) {
                    selector.forward = forward;
                    if (selector.onItemSelect(this, file))
                        selector.select();
                } else forward.run();
            } else showToast("图片失效");
        });

        rvPhoto.setAdapter(adapter);

        // 分类
        assortFragment = new FragSelectPhotoAssort();
        assortFragment.listener = this;

        // commitAllowingStateLoss lets the fragment be added without an exception even if the
        // activity state has already been saved.
        getTheFragmentManager()
                .beginTransaction()
                .add(R.id.fl_assort, assortFragment)
                .commitAllowingStateLoss();

        // A filter supplied by the caller replaces the default photo filter; the gif flag, which
        // defaults to true, affects only the default filter.
        MediaScanner.MediaFilter filter = getArgument("filter");
        final boolean gif = getArgument("gif", true);

        // Receives the albums and their ordered names. showAlbum(0) fills the grid, or shows the
        // empty view, before the dropdown is populated.
        BiCallback<ArrayMap, ArrayList> callback = (albums, sortedKeys) -> {
            this.albums = albums;
            this.albumNames = sortedKeys;
            showAlbum(0);

            if (null != albumNames && !albumNames.isEmpty()) {
                List<FragSelectPhotoAssort.AssortItem> assortItems = new ArrayList<>();

                for (String key : albumNames) {
                    ArrayList<MediaFile> files = this.albums.get(key);

                    FragSelectPhotoAssort.AssortItem item = new FragSelectPhotoAssort.AssortItem();
                    item.name = key;

                    // An empty album keeps a zero count and no cover; otherwise its first file
                    // serves as the cover.
                    if (null != files && !files.isEmpty()) {
                        item.count = files.size();
                        item.imagePath = files.get(0).getUri();
                    }
                    assortItems.add(item);
                }

                assortFragment.setAssortItems(assortItems);
            } else {
                // With no albums, the title shows no dropdown arrow.
                tvTitle.setCompoundDrawables(null, null, null, null);
            }
        };

        // AlbumScanHelper groups the scanned directories and files into albums and passes them to
        // the callback above.
        MediaScanner.scan(getAppContext(), 1, 1, 1,
                true, (null == filter) ? file -> AlbumScanHelper.filterPhoto(gif, file) : filter, null,
                (dirs, files) -> AlbumScanHelper.dispatchPhotoAlbums(this, callback, dirs, files));
    }

    @OnClick(R.id.imgBack)
    public void back() {
        finish();
    }

    /**
     * While the album list is open, a finish request only closes the list and returns false, so
     * the screen stays; otherwise the base class result is returned.
     */
    @Override
    public boolean requestFinish(boolean force) {
        boolean finish = super.requestFinish(force);
        if (flAssort.getVisibility() == View.VISIBLE) {
            setAssortVisible(false);
            return false;
        }
        return finish;
    }

    @OnClick(R.id.tvTitle)
    public void clickAssort() {
        // Does nothing when the album fragment has no entries.
        if (assortFragment.isListEmpty()) {
            return;
        }
        setAssortVisible(!(flAssort.getVisibility() == View.VISIBLE));
    }

    /**
     * setCompoundDrawables draws with each drawable's existing bounds, so each arrow gets bounds
     * from its minimum size when it is first loaded.
     */
    public final void setAssortVisible(boolean showAssort) {
        if (showAssort) {
            if (null == arrowUp) {
                arrowUp = ContextCompat.getDrawable(this, R.mipmap.bg_season_arrow_up);
                arrowUp.setBounds(0, 0, arrowUp.getMinimumWidth(), arrowUp.getMinimumHeight());
            }
            tvTitle.setCompoundDrawables(null, null, arrowUp, null);
            flAssort.setVisibility(View.VISIBLE);
        } else {
            if (null == arrowDown) {
                arrowDown = ContextCompat.getDrawable(this, R.mipmap.bg_season_arrow_down);
                arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
            }
            tvTitle.setCompoundDrawables(null, null, arrowDown, null);
            flAssort.setVisibility(View.GONE);
        }
    }

    /**
     * Index 0 keeps the default title; any other index shows the album name. For example, with
     * names [X, Y], showAlbum(1) titles the screen Y and replaces the grid with Y's files, while
     * index 2 only logs an error and leaves the screen unchanged.
     */
    public final void showAlbum(@IntRange(from = 0) int index) {
        // With no albums at all, the empty view replaces the grid.
        if (null == albumNames || albumNames.isEmpty()) {
            rvPhoto.setVisibility(View.GONE);
            llPictureEmpty.setVisibility(View.VISIBLE);
            return;
        }

        if (index >= albumNames.size()) {
            logger.error("SortedKey IndexOutOfBoundsException");
            return;
        }

        String key = albumNames.get(index);

        tvTitle.setText(index == 0 ? "选择图片" : key);

        ArrayList<MediaFile> files = albums.get(key);
        if (null != files && !files.isEmpty()) {
            rvPhoto.setVisibility(View.VISIBLE);
            llPictureEmpty.setVisibility(View.GONE);

            adapter.addItemsClear(files);
        } else {
            rvPhoto.setVisibility(View.GONE);
            llPictureEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The last file handed to the forward step; crop results built by hand copy its hash.
     */
    public MediaFile selectedFile;

    /**
     * Closes the dropdown before switching albums; index is a position in albumNames.
     */
    @Override
    public void onSelected(String key, int index) {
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

        // Only crop results are handled here.
        if (requestCode == UCrop.REQUEST_CROP) {
            if (UCrop.RESULT_ERROR == resultCode) {
                showToast("图片裁剪异常");
            } else {
                final Uri cropResultUri = data.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
                // The output path must pass areValidPaths; otherwise the same error toast as a
                // crop error is shown.
                if (null != cropResultUri && FileUtils.areValidPaths(new String[]{cropResultUri.getPath()})) {
                    Intent intent = new Intent();
                    intent.putExtra("id", cropResultUri.getPath());

                    // If building a MediaFile from the path throws, an entry is filled in by hand
                    // instead.
                    try {
                        MediaFile mediaFile = new MediaFile(cropResultUri.getPath());
                        intent.putExtra("entity", mediaFile);
                    } catch (Exception ignored) {
                        final File file = new File(cropResultUri.getPath());
                        // Width and height come from targetSize, which is non-null here because
                        // cropping starts only when a target size was given.
                        final MediaFile entity = new MediaFile("", file.getName(), file.getAbsolutePath(), file.getParentFile().getName(),
                                1, file.length(), targetSize.getWidth(), targetSize.getHeight(),
                                0L, file.lastModified(), file.lastModified(), file.lastModified(), FileKits.getMimeType(file.getAbsolutePath()),
                                0.0, 0.0, 0, false, null, null);

                        if (null != selectedFile) {
                            entity.setHash(selectedFile.getHash());
                        }

                        intent.putExtra("entity", entity);
                    }

                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast("图片裁剪异常");
                }
            }
        }
    }

    /**
     * Holds back a pick until the upload review grants it. onItemSelect always returns false, so
     * loadMedia never runs the step directly; the review callback calls select instead.
     */
    public static class DefaultSelector extends ItemSelector {

        public DefaultSelector(String type) {
            mType = type;
        }

        /**
         * Review type passed on to DialogReview.
         */
        public String mType;

        @Override
        public boolean onItemSelect(@NonNull final ViewComponent host, @NonNull final MediaFile file) {
            // The one-time notice is skipped once review_alerted is stored, or whenever the
            // config's check_img is "0".
            final boolean alerted = ApplicationBase.instance.preferences.contains("review_alerted")
                    || "0".equals(NativeUser.getInstance().getConfig().check_img);

            // The flag is saved only when check_img is not "0"; with "0" the notice is skipped
            // anyway.
            final Runnable action = () -> {
                //设置不会重复提示
                if (!"0".equals(NativeUser.getInstance().getConfig().check_img))
                    ApplicationBase.instance.preferences.edit().putBoolean("review_alerted", true).apply();

                final String resId = file.getUri();
                // Type 1 maps to img, type 2 to vod, and any other type to res.
                final String type = 1 == file.getType() ?
                        "img" : 2 == file.getType() ? "vod" : "res";
                DialogReview.showReview(host, new MediaFileInfo(resId, type),
                        mType, (granted, message) -> {
                            // Only a granted review runs the pending forward. Otherwise the
                            // message string is shown as a toast.
                            if (granted) {
                                select();
                            } else host.showToast(message);
                        });
            };

            // Without the flag, the notice dialog runs the action when it finishes.
            if (alerted) action.run();
            else SimpleAlertDialog.createWithSubMessage(host, "上传图片经审核通过方可使用",
                    "点击确定后将不再提示")
                    .setListener(new NodeVisitor() {
                        @Override
                        public void visitFinish(@NonNull BaseDialog event) {
                            super.visitFinish(event);
                            action.run();
                        }
                    }).showDialog();
            return false;
        }
    }

    /**
     * Passed as an activity argument, hence Serializable; forward is transient, so the pending
     * step is never serialized and has to be set after the selector is read.
     */
    public static abstract class ItemSelector implements Serializable {

        public transient Runnable forward;

        /**
         * Runs the pending step at most once: forward is cleared after it runs, so a second select
         * does nothing.
         */
        public void select() {
            if (null != forward) {
                forward.run();
                forward = null;
            }
        }

        public abstract boolean onItemSelect(@NonNull ViewComponent host, @NonNull MediaFile file);
    }

    /**
     * Grid adapter for one album's files; each row loads its image from the file path through
     * GlideLoader.
     */
    public static class SelectPhotoAdapter extends HostedBindingAdapter<MediaFile, SelectPhotoAdapter.ViewHolder> {

        public SelectPhotoAdapter(@NonNull final ViewComponent host) {
            super(host);
        }

        @Override
        public ViewHolder onCreateHolder(View itemView, int viewType) {
            return createViewHolder(itemView);
        }

        @Override
        public void onItemUpdate(ViewHolder holder, MediaFile item, int position) {
            bindPhoto(holder, item, position);
        }

        public ViewHolder createViewHolder(View itemView) {
            return new ViewHolder(itemView, host);
        }

        public static class ViewHolder extends LocalRvHolderBase<MediaFile> {
            @BindView(R.id.ivPhoto)
            public ImageView ivPhoto;

            public ViewHolder(@NonNull final View itemView, @NonNull final ViewComponent host) {
                super(itemView, host);
            }
        }


        public void bindPhoto(ViewHolder holder, MediaFile item, int position) {
            GlideLoader.with(host).load(holder.ivPhoto, item.getUri());
        }

        @Override
        public int onBindLayout(int viewType) {
            return R.layout.item_select_photo;
        }
    }
}
