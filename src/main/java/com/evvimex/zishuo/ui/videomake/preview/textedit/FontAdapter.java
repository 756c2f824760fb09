/*
 * Backs the font strip of the text style picker: it lists a default font and the locally known
 * fonts, draws each row by whether its font is installed, and turns a user's check of a row into a
 * font choice reported to the listener. Checking an installed font reports it at once; checking a
 * missing one downloads it, installs it, and reports it only if that row is still checked
 * afterward. selectedPosition and downloading are shared by the tap path, the download callbacks
 * and selectFontByName.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.ui.custom.progress.ProgressView;
import com.selnelio.ui.custom.recycler.CheckMode;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.model.MFont;

import butterknife.BindView;
import com.selnelio.ui.custom.recycler.RvHolderBase;
import unnamed.CacheStateListener;
import unnamed.DownloadManager2;
import unnamed.FontInstaller;
import unnamed.FontManager;
import unnamed.HostedBindingAdapter;
import com.selnelio.ui.util.GlideLoader;
import unnamed.IntervalGate;
import com.selnelio.ui.base.ViewComponent;
import unnamed.TextHelper;
import unnamed.ViewUtils;

/**
 * 字体适配器
 */

public class FontAdapter extends HostedBindingAdapter<MFont, FontAdapter.VH> {

    /**
     * Row last reported to the listener; -1 until a font has been reported. It changes only
     * alongside a listener call, and a failed download checks this row again.
     */
    public int selectedPosition = -1;
    public FragStylePicker.ColorPickListener listener;
    public GlideLoader imageLoader;
    public DownloadManager2 fontDownloader;
    /**
     * onItemSelected ignores a tap whenever this gate does not allow it.
     */
    public IntervalGate clickGuard = new IntervalGate();
    /**
     * True from the moment a download is submitted until it fails or its install reports back; a
     * tap on another row cancels the running tasks, and selectFontByName is ignored while it is
     * set.
     */
    public boolean downloading;

    public FontAdapter(@NonNull ViewComponent host,
                       @NonNull FragStylePicker.ColorPickListener l) {
        super(host);
        this.listener = l;
        this.imageLoader = GlideLoader.with(host);
        this.fontDownloader = DownloadManager2.getInstance(host.getAppContext(), host.getHandler());

        // The default font is added first, so at construction it sits at row 0 ahead of the local
        // fonts.
        setCheckMode(CheckMode.Single, 1);
        addItem(MFont.createDefaultFont());
        addItems(FontManager.listLocalFonts());
    }

    @Override
    public VH onCreateHolder(View root, int viewType) {
        return createHolder(root);
    }

    @Override
    public boolean onItemCheckChange(MFont item, int position, boolean fromUser) {
        return onFontClicked(item, position, fromUser);
    }

    @Override
    public void onItemClick(VH vh, MFont item, int position) {
        onItemSelected(vh, item, position);
    }

    @Override
    public void onItemUpdate(VH vh, MFont item, int position) {
        bindFont(vh, item, position);
    }

    @Override
    public int onBindLayout(int viewType) {
        return R.layout.item_font;
    }

    public VH createHolder(View root) {
        return new VH(root, host);
    }

    public void bindFont(VH vh, MFont font, int position) {
        vh.bindFont(vh, font);
    }

    /**
     * 选择
     */
    public void onItemSelected(VH vh, MFont font, int position) {
        // Tapping the row already reported does nothing; a tap on another row cancels any running
        // download tasks before switching.
        if (clickGuard.allow() && selectedPosition != position) {
            if (downloading) {
                fontDownloader.cancelTasks();
            }

            selectFont(position, font);
        }
    }

    /**
     * An already checked row is reported straight to the listener with color 0 and becomes
     * selectedPosition; an unchecked one is only checked here.
     */
    public final void selectFont(int position, MFont font) {
        if (isItemChecked(position)) {
            listener.onFontStyleChanged(font.fontIdNo, font.fontName, font.storagePath, 0);
            this.selectedPosition = position;
        } else {
            check(position);
        }
    }

    public boolean onFontClicked(final MFont font,
                                 final int position,
                                 boolean fromUser) {
        // The base check handling runs first for every change; the font work below happens only
        // for changes the user made.
        super.onItemCheckChange(font, position, fromUser);

        if (fromUser) {
            // The row's holder is looked up once and captured by the download callbacks, each of
            // which checks it for null before touching views.
            final VH holder = findHolderByPosition(position);

            if (FontManager.hasFont(font.fontName)) {
                listener.onFontStyleChanged(font.fontIdNo, font.fontName, font.storagePath, 0);
                selectedPosition = position;

            } else {
                if (!TextUtils.isEmpty(font.fontDownloadUrl)) {
                    downloading = true;
                    // Downloads the font URL into the font cache directory; the callbacks below
                    // drive the row's progress ring and, on completion, the install.
                    fontDownloader.submitAll(FontManager.getFontCachePath(), new CacheStateListener() {
                        @Override
                        public void onCacheLoading(@NonNull CacheState state) {
                            // Start of a download: the download icon gives way to the progress
                            // ring, reset to 0.
                            if (holder != null) {
                                holder.ivDownload.setVisibility(View.GONE);
                                holder.progressView.setVisibility(View.VISIBLE);
                                holder.progressView.setProgress(0);
                            }
                        }

                        @Override
                        public void onCacheReady(@NonNull CacheState state) {
                            if (holder != null) {
                                holder.progressView.setProgress(state.getProgress());
                            }
                        }

                        @Override
                        public void onCacheError(@NonNull CacheState state) {
                            // A complete state is installed into a folder named by fontIdNo under
                            // the font cache path (cache path plus "/" plus the id); any other
                            // state is reported as a failed download.
                            if (state.isComplete()) {
                                FontInstaller.install(state.getFullAbsolutePath(),
                                        FontManager.getFontCachePath() + "/" + font.fontIdNo,
                                        (ok, typeface, msg) -> {
                                            downloading = false;

                                            if (ok) {
                                                // On success the typeface is cached under the font
                                                // name and the third callback value is saved as its
                                                // path; on failure that same value is the message
                                                // shown to the user.
                                                FontManager.typefaceCache.put(font.fontName, typeface);
                                                FontManager.saveFontPath(font.fontName, msg);

                                                // A row unchecked meanwhile by a newer pick is left as it is.
                                                if (isItemChecked(position)) {
                                                    selectFont(position, font);
                                                }
                                                notifyItemChanged(position);

                                                if (holder != null) {
                                                    holder.progressView.setVisibility(View.GONE);
                                                }
                                            } else {
                                                host.showToast(msg);

                                                if (holder != null) {
                                                    holder.ivDownload.setVisibility(View.VISIBLE);
                                                    holder.progressView.setVisibility(View.GONE);
                                                }
                                            }
                                        });

                            } else {
                                host.showToast("字体下载失败: " + state.getError());

                                if (holder != null) {
                                    holder.ivDownload.setVisibility(View.VISIBLE);
                                    holder.progressView.setVisibility(View.GONE);
                                }

                                // The failed row was checked by the user, so the check goes back
                                // to the last reported row when there is one.
                                if (selectedPosition >= 0) {
                                    check(selectedPosition);
                                }

                                // This is cleared on a failed download here, or once the
                                // install has reported back.
                                downloading = false;
                            }
                        }
                    }, font.fontDownloadUrl);

                } else {
                    // A missing font with no download URL cannot be fetched, so the user's check
                    // is undone.
                    host.showToast("无效字体");
                    uncheck(position);
                }
            }
        }

        // The change is always accepted; failures are undone later by the uncheck or check calls
        // instead.
        return true;
    }

    /**
     * 根据字体名称选择字体，下载中时忽略
     *
     * @param fontName 字体名称
     */
    public void selectFontByName(@NonNull String fontName) {
        // Ignored while a download runs; otherwise the first item whose name matches exactly is
        // checked, and no match leaves the check as it is.
        if (downloading) {
            return;
        }
        for (MFont font : getItems(false)) {
            if (fontName.equals(font.fontName)) {
                check(font);
                break;
            }
        }
    }

    /**
     * Row holder whose view fields are set by FontAdapter$VH_ViewBinding; the constructor styles
     * the progress ring as a filled 1dp circle without text.
     */
    public class VH extends LocalRvHolderBase<MFont> {

        @BindView(R.id.ivPreviewFont)
        public ImageView ivPreviewFont;

        @BindView(R.id.tvFontName)
        public TextView tvFontName;

        @BindView(R.id.flDownload)
        public FrameLayout flDownload;

        @BindView(R.id.ivDownload)
        public ImageView ivDownload;

        @BindView(R.id.progressView)
        public ProgressView progressView;

        public VH(@NonNull View itemView, @NonNull ViewComponent host) {
            super(itemView, host);

            progressView.setTextEnable(false);
            progressView.setCircled(true);
            progressView.setFilled(true);
            progressView.setStrokeWidth(ViewUtils.dpToPx(host.getAppContext(), 1));
        }

        /**
         * The row gets a white ring when checked. Installed fonts show only their name; missing
         * fonts with a preview image URL show that image plus the download icon; others show the
         * name plus the download icon. The progress ring is hidden on every bind.
         */
        public void bindFont(VH vh, MFont font) {
            vh.itemView.setBackgroundResource(vh.outerAdapter().isItemChecked(font)
                    ? R.drawable.bg_white_ring
                    : R.drawable.bg_transparent_ring);

            if (FontManager.hasFont(font.fontName)) {
                vh.ivPreviewFont.setVisibility(View.GONE);
                vh.flDownload.setVisibility(View.GONE);
                vh.ivDownload.setVisibility(View.GONE);
                vh.tvFontName.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(font.fontPreviewTextTtfUrl)) {
                vh.ivPreviewFont.setVisibility(View.VISIBLE);
                vh.outerAdapter().imageLoader.load(vh.ivPreviewFont, font.fontPreviewTextTtfUrl);
                vh.flDownload.setVisibility(View.VISIBLE);
                vh.ivDownload.setVisibility(View.VISIBLE);
                vh.tvFontName.setVisibility(View.GONE);
            } else {
                vh.ivPreviewFont.setVisibility(View.GONE);
                vh.flDownload.setVisibility(View.VISIBLE);
                vh.ivDownload.setVisibility(View.VISIBLE);
                vh.tvFontName.setVisibility(View.VISIBLE);
            }

            // Shows the longest leading part of the trimmed name whose display width stays at most
            // 5, keeping at least one character. For example, if prefixes of 1 to 3 characters
            // measure at most 5 and the 4-character prefix measures more, 3 characters are shown;
            // if even the first character measures more, Math.max still shows 1; a blank name sets
            // no text.
            final int fontNameWidth = 5;
            String fontName = font.fontName.trim();
            for (int length = 1; length <= fontName.length(); length++) {
                final int width = TextHelper.getDisplayWidth(fontName.substring(0, length));
                if (width > fontNameWidth) {
                    vh.tvFontName.setText(fontName.substring(0, Math.max(1, length - 1)));
                    break;
                } else if (length == fontName.length()) {
                    vh.tvFontName.setText(fontName);
                }
            }

            vh.tvFontName.setTypeface(FontManager.getTypeface(font.fontName));
            vh.progressView.setVisibility(View.GONE);
        }

        private FontAdapter outerAdapter() {
            return FontAdapter.this;
        }
    }
}
