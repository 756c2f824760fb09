/*
 * Holds one share payload (text, link, photo, video or mini program) and prepares a local image
 * file for it. The static factories call the seven-field constructor with empty strings for the
 * unused parts. getImageFile adopts imageUri as imageFile when it is already a valid path. When it
 * is not, prepareImageFile downloads the URI into the DCIM folder and reports through the
 * callback; it also stores a watermarked copy in maskImageFile. getMaskImageFile then returns that
 * copy only while imageMarked is set.
 */
package third.social;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;

import java.io.Serializable;

import third.common.ThirdHelper;

import unnamed.CacheStateListener;
import unnamed.CryptoUtils;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.file.FileKits;
import unnamed.FileUtils;
import unnamed.StringHelper;

public class ShareEntity implements Serializable, Cloneable {
    public static final long serialVersionUID = 4306144581150960165L;
    /**
     * Fields default to Link and empty strings, so the type-only constructor leaves every text
     * field as "".
     */
    public ShareType type = ShareType.Link;
    public String title = "";
    public String content = "";
    public String webUrl = "";
    public String imageUri = "";
    public String videoUri = "";
    public String shareLink = "";
    /**
     * Local image path, taken from imageUri when that is a valid path or set by the download in
     * prepareImageFile.
     */
    public String imageFile = "";
    /**
     * Watermarked copy of imageFile; getMaskImageFile returns it only while imageMarked is set.
     */
    public String maskImageFile = "";
    public boolean imageMarked;
    /**
     * Set only by createProgram; stays null for every other factory.
     */
    public MiniProgram miniProgram;

    public static ShareEntity createVideo(String videoUri) {
        return create("", "", "", "", videoUri, "", ShareType.Video);
    }

    public static ShareEntity createImage(String imageUri) {
        return create("", "", "", imageUri, "", "", ShareType.Photo);
    }

    public static ShareEntity createTextVideo(String title, String content, String videoUri) {
        return create(title, content, "", "", videoUri, "", ShareType.Video);
    }

    public static ShareEntity createTextImage(String title, String content, String imageUri) {
        return create(title, content, "", imageUri, "", "", ShareType.Photo);
    }

    public static ShareEntity createText(String title, String content) {
        return create(title, content, "", "", "", "", ShareType.Text);
    }

    public static ShareEntity createLink(String title, String content, String url, String iconUri) {
        // The URL fills both webUrl and shareLink, and iconUri becomes imageUri.
        return new ShareEntity(title, content, url, iconUri, "", url, ShareType.Link);
    }

    public static ShareEntity createProgram(boolean preview, String user, String path, String url) {
        // The four-argument overload sets launcher to true with a null title and icon; the
        // six-argument one sets launcher to false.
        return createProgram(true, preview, user, path, url, null, null);
    }

    public static ShareEntity createProgram(boolean preview, String user, String path, String url, String title, @NonNull String iconUri) {
        return createProgram(false, preview, user, path, url, title, iconUri);
    }

    public static ShareEntity create(String title, String content, String webUrl, String imageUri, String videoUri, String shareLink) {
        return create(title, content, webUrl, imageUri, videoUri, shareLink, ShareType.Link);
    }

    public static ShareEntity create(String title, String content, String webUrl, String imageUri, String videoUri, String shareLink, ShareType type) {
        return new ShareEntity(title, content, webUrl, imageUri, videoUri, shareLink, type);
    }

    /**
     * A MIME type containing "video" gives a Video entity; every other type, image or not, becomes
     * a Photo.
     */
    public static ShareEntity createFile(String filepath) {
        String mime = FileKits.getMimeType(filepath);
        if (mime.contains("video")) {
            return createVideo(filepath);
        } else if (mime.contains("image")) {
            return createImage(filepath);
        } else {
            return createImage(filepath);
        }
    }

    /**
     * Only title, imageUri and miniProgram are filled; the remaining text fields stay "".
     */
    public static ShareEntity createProgram(boolean launcher, boolean preview, String username, String pagepath, String webUrl, String title, String imageUri) {
        ShareEntity entity = new ShareEntity(ShareType.Program);
        entity.title = title;
        entity.imageUri = imageUri;
        entity.miniProgram = new MiniProgram(launcher, preview, username, pagepath, webUrl);
        return entity;
    }

    public ShareEntity(String title, String content, String webUrl, String imageUri, String videoUri, String shareLink, ShareType type) {
        this.title = title;
        this.content = content;
        this.webUrl = webUrl;
        this.imageUri = imageUri;
        this.videoUri = videoUri;
        this.shareLink = shareLink;
        this.type = type;
    }

    public ShareEntity(ShareType type) {
        this.type = type;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares miniProgram and the same strings with
     * this entity.
     */
    @Override
    public ShareEntity clone() {
        try {
            return (ShareEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            ShareEntity entity = new ShareEntity(this.title, this.content, this.webUrl, this.imageUri, this.videoUri, this.shareLink, this.type);
            entity.miniProgram = this.miniProgram;
            return entity;
        }
    }

    /**
     * Returns this so marking can be chained onto a factory call.
     */
    public ShareEntity markImage(boolean value) {
        this.imageMarked = value;
        return this;
    }

    /**
     * For example, with imageMarked true and maskImageFile "/x_m.jpg" this returns "/x_m.jpg".
     * Unmarked, or with no mask yet, it falls back to getImageFile.
     */
    public String getMaskImageFile() {
        return !this.imageMarked || TextUtils.isEmpty(this.maskImageFile) ? this.getImageFile() : this.maskImageFile;
    }

    /**
     * Overwrites imageFile with imageUri whenever imageUri is a valid path; otherwise it returns
     * the earlier value, possibly a downloaded file.
     */
    public String getImageFile() {
        if (FileUtils.areValidPaths(new String[]{this.imageUri})) {
            this.imageFile = this.imageUri;
        }

        return this.imageFile;
    }

    /**
     * Returns true only when the image was already local and the callback has already run with
     * true. False means either a failure already reported, or a download whose result arrives
     * later.
     */
    public boolean prepareImageFile(@NonNull final Context context, final ValueCallback<Boolean> callback) {
        if (TextUtils.isEmpty(this.getImageFile())) {
            if (TextUtils.isEmpty(this.imageUri)) {
                callback.onComplete(false);
                return false;
            } else {
                String cacheDir = SystemKits.getDCIM(context.getPackageName()).getAbsolutePath();
                // Hashing the URI gives a stable name, so the same URI always maps to the same
                // cached file.
                String cacheName = CryptoUtils.hash(this.imageUri, true) + ".jpg";
                CacheStateListener listener = new CacheStateListener() {
                    @Override
                    public void onCacheLoading(@NonNull CacheState state) {
                    }

                    @Override
                    public void onCacheReady(@NonNull CacheState state) {
                    }

                    // Results are handled only here: a complete state counts as success and
                    // records the downloaded path, and anything else reports false.
                    @Override
                    public void onCacheError(@NonNull CacheState state) {
                        if (state.isComplete()) {
                            ShareEntity.this.imageFile = state.getFullAbsolutePath();
                            if (ShareEntity.this.imageMarked && !TextUtils.isEmpty(ShareEntity.this.imageFile) && TextUtils.isEmpty(ShareEntity.this.maskImageFile)) {
                                // The watermark is made only when marking is requested and none
                                // exists yet.
                                ShareEntity.this.maskImageFile = ThirdHelper.addWatermark(context, ShareEntity.this.imageFile, R.drawable.icon_play_mask, "", 3.0F);
                            }

                            callback.onComplete(true);
                        } else {
                            callback.onComplete(false);
                        }
                    }
                };
                Downloader.get(context).submit(cacheDir, cacheName, listener, this.imageUri);
                return false;
            }
        } else {
            // On the local path a watermark is created whenever none exists, whatever imageMarked
            // says.
            if (!TextUtils.isEmpty(this.imageFile) && TextUtils.isEmpty(this.maskImageFile)) {
                this.maskImageFile = ThirdHelper.addWatermark(context, this.imageFile, R.drawable.icon_play_mask, "", 3.0F);
            }

            callback.onComplete(true);
            return true;
        }
    }

    @Override
    public String toString() {
        // Leaves type, imageFile, maskImageFile and miniProgram out of the text.
        StringBuilder builder = StringHelper.newBuilder("ShareEntity{title='");
        StringHelper.appendStringCharString(builder, this.title, '\'', ", content='");
        StringHelper.appendStringCharString(builder, this.content, '\'', ", webUrl='");
        StringHelper.appendStringCharString(builder, this.webUrl, '\'', ", imageUri='");
        StringHelper.appendStringCharString(builder, this.imageUri, '\'', ", videoUri='");
        StringHelper.appendStringCharString(builder, this.videoUri, '\'', ", shareLink='");
        return StringHelper.appendStringTwoChars(builder, this.shareLink, '\'', '}');
    }

    /**
     * Target of a mini program share, built only through createProgram.
     */
    public static class MiniProgram implements Serializable, Cloneable {
        public static final long serialVersionUID = 1886111056158972561L;
        public boolean launcher;
        public boolean preview;
        public String username;
        public String pagepath;
        public String webpage;

        public MiniProgram(boolean launcher, boolean preview, String user, String path, String url) {
            this.launcher = launcher;
            this.preview = preview;
            this.username = user;
            this.pagepath = path;
            this.webpage = url;
        }

        @Override
        public MiniProgram clone() throws CloneNotSupportedException {
            return (MiniProgram) super.clone();
        }
    }
}
