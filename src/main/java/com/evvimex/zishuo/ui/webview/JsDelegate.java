/*
 * Carries out native work requested by a web page's JavaScript bridge and reports results back
 * through IJsTool callbacks. Image picking runs the camera or album, then either cropping for head
 * images or QR extraction, with activity results routed by onResult to one-shot pick and crop
 * callbacks. Screenshots, QR images and picked photos are turned into base64, and generateResult
 * wraps screenshot and QR results in a small JSON string with code 1 for content or 0 when empty.
 * Loading indicators are shown before conversions and hidden in the final callbacks. Date, region
 * and payment results are forwarded to the page as well.
 */
package com.evvimex.zishuo.ui.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.selnelio.tools.CommonKits;
import com.selnelio.tools.Platform;
import com.selnelio.tools.StorageMgr;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.content.ContentUriKits;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.media.BitmapKits;
import com.selnelio.tools.motion.PointKits;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.content.LocalPermissionManager;
import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.custom.picker.PhotoPicker;
import com.selnelio.ui.custom.webview.WebViewWrapper;
import com.evvimex.zishuo.model.MOrder;
import unnamed.AppHelper;
import com.evvimex.zishuo.util.SocialHelper;

import java.io.File;
import java.util.Map;
import java.util.Set;

import third.social.ShareEntity;
import unnamed.ErrorInfo;

final class JsDelegate extends ComponentCallback
        implements SocialHelper.ShareCallback, WebOrderMgr.PayCallback {
    /**
     * When true, base64 results are prefixed with the file's data URI from BitmapKits.toDataUri;
     * false sends raw base64 only.
     */
    private static final boolean BASE_64_WITH_HEAD = false;
    private static final int INTERNAL_ALBUM_CODE = 0X04;

    /**
     * One-shot handlers for the pending crop and pick results; each clears its own field when it
     * fires, so a later result with no registration is ignored.
     */
    private CropCallback cropCallback;
    private PickCallback pickCallback;
    /**
     * Set by forwardCamera and forwardAlbums, then reported back alongside the picked image in
     * pickPhotoCallback.
     */
    private int imageType;
    private PhotoPicker photoPicker;

    private final FragWebView component;
    private final WebSession session;
    private final IJsTool jsTool;
    private final IJsView jsView;
    final WebOrderMgr orderMgr;
    private final DialogRegionPicker regionPicker;
    private final DialogDatePicker datePicker;

    /**
     * The component, the tool and view sides, and the session config all come from one
     * JsInterface, which must implement both IJsTool and IJsView.
     */
    JsDelegate(JsInterface jsInterface) {
        component = jsInterface.getComponent();
        jsTool = jsInterface;
        jsView = jsInterface;
        session = jsInterface.config;
        orderMgr = new WebOrderMgr(component, this);
        photoPicker = new PhotoPicker(component.getTheActivity());
        regionPicker = new DialogRegionPicker(component, this);
        datePicker = new DialogDatePicker(component, this);

        // Registers with the hosting activity and takes over title bar clicks, so back and option
        // presses go through InternalTitleCallback.
        component.getTheActivity().addCallback(this);
        component.titleBar.setCallback(new InternalTitleCallback());
    }

    @Override
    public void onPayComplete(boolean result, MOrder order) {
        jsTool.orderPayCallback(result);
    }

    /**
     * Returns 0 for names absent from resMapping; the containsKey check keeps a null Integer from
     * being unboxed.
     */
    int getDrawableByName(String name) {
        if (!resMapping.containsKey(name)) {
            return 0;
        }
        return resMapping.get(name);
    }

    void setNaviBarVisible(boolean visible) {
        // Hiding the navigation bar also switches the activity to full screen, and showing it
        // leaves full screen.
        component.getTheActivity().setFullScreen(!visible, true);
        component.titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void openDatePicker() {
        datePicker.showDialog();
    }

    void pickDateCallback(String dateStr) {
        if (null != jsTool)
            jsTool.getPickedDateCallback(dateStr);
    }

    void openRegionPicker() {
        regionPicker.showDialog();
    }

    void pickRegionCallback(String regionStr) {
        if (null != jsTool)
            jsTool.getPickedRegionCallback(regionStr);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        super.onResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0x01:
                // The camera writes to photoPicker's photo file, so success is judged by that file
                // existing rather than by the intent.
                if (null != pickCallback) {
                    if (photoPicker.getPhoto().exists()) {
                        pickCallback.onSelected(Uri.fromFile(photoPicker.getPhoto()));
                    } else {
                        pickCallback.onSelected(null);
                    }
                }
                break;

            case 0x02:
                if (null != pickCallback) {
                    // Album results carry the chosen content Uri in the intent data; a null intent
                    // reports null.
                    if (null != data) {
                        pickCallback.onSelected(data.getData());
                    } else {
                        pickCallback.onSelected(null);
                    }
                }
                break;

            case 0x03:
                if (null != cropCallback) {
                    // The cropped image is read from photoPicker's photo file; the intent only
                    // signals that cropping returned data.
                    if (null != data) {
                        cropCallback.onCropped(Uri.fromFile(photoPicker.getPhoto()));
                    } else {
                        cropCallback.onCropped(null);
                    }
                }
                break;
        }
    }

    /**
     * Needs camera and storage-write permissions. If checkPermissions returns true the camera
     * starts at once; otherwise the lambda starts it only when it reports granted, and nothing
     * happens on denial.
     */
    void forwardCamera(int imageType) {
        this.imageType = imageType;

        if (AppHelper.checkPermissions(component, granted -> {
                    if (granted) {
                        photoPicker.startCamera(1);
                        // Registration replaces any earlier pick callback, so only the most recent
                        // request receives the result.
                        registerCommonPickCallback(imageType);
                    }
                },
                LocalPermissionManager.Permission.Camera.permissionName,
                LocalPermissionManager.Permission.StorageWrite.permissionName)) {
            photoPicker.startCamera(1);
            registerCommonPickCallback(imageType);
        }
    }

    /**
     * Same flow as forwardCamera, but it asks only for storage write and opens the system album.
     */
    void forwardAlbums(int imageType) {
        this.imageType = imageType;

        if (AppHelper.checkPermissions(component, granted -> {
                    if (granted) {
                        photoPicker.startSystemAlbum(2);
                        registerCommonPickCallback(imageType);
                    }
                },
                LocalPermissionManager.Permission.StorageWrite.permissionName)) {
            photoPicker.startSystemAlbum(2);
            registerCommonPickCallback(imageType);
        }
    }

    /**
     * If starting the crop throws, the user sees a toast and the callback receives null at once,
     * so callers still reach their completion path.
     */
    private void forwardCrop(Uri source, CropCallback cropCallback) {
        try {
            photoPicker.startPhotoCrop(source, 3);
            registerCropCallback(cropCallback);
        } catch (Exception e) {
            e.printStackTrace();
            component.showToast("裁剪失败");
            cropCallback.onCropped(null);
        }
    }

    private void registerCommonPickCallback(int imageType) {
        // Head images are cropped before being sent to the page; any other type is read as a QR
        // code source. A null Uri ends the flow with no callback to the page.
        registerPickCallback(new PickCallback() {
            @Override
            void onSelected(Uri uri) {
                super.onSelected(uri);

                if (null != uri) {
                    if (imageType == IJsTool.IMAGE_TYPE_HEAD) {
                        forwardCrop(uri, new CropCallback() {
                            @Override
                            void onCropped(Uri output) {
                                super.onCropped(output);

                                pickPhotoCallback(output);
                            }
                        });
                    } else {
                        decodeQrcodeFromFile(uri);
                    }
                }
            }
        });
    }

    /**
     * Captures the web view and crops it to opts.getRect() after rounding the float edges to whole
     * pixels, so 10.4 becomes 10 and 10.6 becomes 11. It then saves a JPEG named by the current
     * time in the temp directory and performs the requested action.
     */
    void capture(WebViewWrapper webView, ScreenshotOpts opts) {
        final Bitmap screenShot = webView.captureBitmap();

        if (null != screenShot) {
            final RectF rectF = PointKits.scale(opts.getRect(), 1);
            final Rect sourceRect = new Rect(Math.round(rectF.left),
                    Math.round(rectF.top), Math.round(rectF.right),
                    Math.round(rectF.bottom));
            final Bitmap cropped = BitmapKits.cropBitmap(screenShot, sourceRect);
            final String dest = StorageMgr.getTemp().getAbsolutePath()
                    + File.separator + System.currentTimeMillis();

            if (BitmapKits.saveBitmap(dest, cropped, Bitmap.CompressFormat.JPEG)) {
                if ("saveToLocal".equals(opts.getAction())) {
                    SystemKits.insertPhoto2DCIM(component.getAppContext(),
                            "selnelio", dest, "截图", false);
                    component.showToast("保存到相册");
                } else if ("shareToWechat".equals(opts.getAction())) {
                    SocialHelper.shareWechatNative(component.getTheActivity(),
                            ShareEntity.createImage(dest), this);
                } else if ("shareToWechatTimeline".equals(opts.getAction())) {
                    SocialHelper.shareWechatTimeline(component.getTheActivity(),
                            ShareEntity.createImage(dest), this);
                }

                // The base64 result is sent for every action, including an unrecognized one;
                // screenshotCallback hides this loading indicator.
                component.showLoading(null);
                final String dataAnchor = BitmapKits.toDataUri(dest);
                FileKits.convert2Base64(dest, (base64, convertOk) -> {
                    if (convertOk) {
                        screenshotCallback((BASE_64_WITH_HEAD ? dataAnchor : "") + base64);
                    } else {
                        screenshotCallback(null);
                    }
                });
            } else {
                screenshotCallback(null);
            }
        } else {
            // A null capture or a failed save reports null, which screenshotCallback turns into
            // code 0.
            screenshotCallback(null);
        }
    }

    /**
     * First re-encodes the image through fetchQrcode; when that yields no existing file, the user
     * crops the image and the cropped output is used instead.
     */
    void decodeQrcodeFromFile(Uri imageUri) {
        component.showLoading(null);
        final String path = ContentUriKits.getPath(component.getAppContext(), imageUri);
        final String qrPath = fetchQrcode(path);

        if (FileKits.isFilesExist(qrPath)) {
            pickQrcodeCallback(Uri.fromFile(new File(qrPath)));
        } else {
            forwardCrop(imageUri, new CropCallback() {
                @Override
                void onCropped(Uri output) {
                    super.onCropped(output);

                    pickQrcodeCallback(output);
                }
            });
        }
    }

    void decodeQrcodeFromBase64(String base64Image) {
        component.showLoading(null);

        // The base64 is written to a file first; if that fails, null is reported, so the page gets
        // code 0 and loading is hidden.
        FileKits.convertFromBase64(base64Image, new FileKits.FileCallback() {
            @Override
            public void onComplete(String path, boolean success) {
                if (success) {
                    final String qrPath = fetchQrcode(path);

                    if (FileKits.isFilesExist(qrPath)) {
                        pickQrcodeCallback(Uri.fromFile(new File(qrPath)));
                    } else {
                        forwardCrop(Uri.fromFile(new File(path)), new CropCallback() {
                            @Override
                            void onCropped(Uri output) {
                                super.onCropped(output);

                                pickQrcodeCallback(output);
                            }
                        });
                    }
                } else {
                    pickQrcodeCallback(null);
                }
            }
        });
    }

    /**
     * Compresses the file and sends its base64 with the stored imageType; a missing file or a
     * failed conversion sends an empty string instead.
     */
    private void pickPhotoCallback(Uri uri) {
        if (null != jsTool) {
            final String path = ContentUriKits.getPath(component.getAppContext(), uri);
            if (FileKits.isFilesExist(path)) {
                component.showLoading(null);
                photoPicker.compress(path);

                final String dataAnchor = BitmapKits.toDataUri(path);
                // The base64 comes from the compressed copy, not from the original path.
                FileKits.convert2Base64(photoPicker.getCompress(),
                        (base64, convertOk) -> {
                            if (convertOk) {
                                jsTool.getPickedImageCallback((BASE_64_WITH_HEAD ? dataAnchor : "") + base64, imageType);
                            } else {
                                jsTool.getPickedImageCallback("", imageType);
                            }
                            // This pairs with the showLoading above; the missing-file branch never
                            // showed the indicator.
                            component.hideLoading();
                        });
            } else {
                jsTool.getPickedImageCallback("", imageType);
            }
        }
    }

    /**
     * Converts the QR image file to base64 and hands it to parseQrcodeCallback, which also hides
     * the loading shown by the decode methods.
     */
    private void pickQrcodeCallback(Uri uri) {
        final String path = ContentUriKits.getPath(component.getAppContext(), uri);
        if (FileKits.isFilesExist(path)) {
            component.showLoading(null);
            final String dataAnchor = BitmapKits.toDataUri(path);
            FileKits.convert2Base64(path, (base64, convertOk) -> {
                if (convertOk) {
                    parseQrcodeCallback((BASE_64_WITH_HEAD ? dataAnchor : "") + base64);
                } else {
                    parseQrcodeCallback(null);
                }
            });
        } else {
            parseQrcodeCallback(null);
        }
    }

    private void parseQrcodeCallback(String qrcode) {
        // A null or empty value yields code 0, anything else code 1; hideLoading runs even when
        // there is no jsTool.
        if (null != jsTool) {
            jsTool.getQrcodeCallback(generateResult(
                    new KeyValuePair<>("code", TextUtils.isEmpty(qrcode) ? 0 : 1),
                    new KeyValuePair<>("base64", qrcode)));
        }
        component.hideLoading();
    }

    private void screenshotCallback(String screenCallback) {
        if (null != jsTool) {
            jsTool.screenShotCallback(generateResult(
                    new KeyValuePair<>("code", TextUtils.isEmpty(screenCallback) ? 0 : 1),
                    new KeyValuePair<>("base64", screenCallback)));
        }
        component.hideLoading();
    }

    /**
     * Decodes a sampled bitmap, crops it to its full bounds and saves a fresh JPEG in the temp
     * directory, returning that path. Any exception, such as a failed decode, is caught and an
     * empty string is returned.
     */
    private String fetchQrcode(String source) {
        try {
            final Bitmap bitmap = BitmapKits.decodeFileSampled(source, 500);
            final Rect sourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final String dest = StorageMgr.getTemp().getAbsolutePath()
                    + File.separator + System.currentTimeMillis() + ".jpg";
            if (BitmapKits.saveBitmap(dest, BitmapKits.cropBitmap(bitmap, sourceRect),
                    Bitmap.CompressFormat.JPEG)) {
                return dest;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds a JSON-style object from the pairs in the map's key order. Numeric values are written
     * bare and others in quotes, with ", " between entries; for code 1 and base64 abc the output
     * is {"code": 1, "base64": "abc"}.
     */
    private String generateResult(KeyValuePair<String, Object>... entries) {
        final Map<String, Object> map = KeyValuePair.convert2Map(entries);
        final StringBuilder builder = new StringBuilder();
        final Set<String> keySet = map.keySet();
        // lastIndex lets the loop skip the separator after the final entry; with zero entries the
        // result is {}.
        final int lastIndex = keySet.size() - 1;
        int index = 0;

        builder.append("{");

        for (String k : keySet) {
            builder.append("\"");
            builder.append(k);
            builder.append("\"");
            builder.append(": ");
            final Object value = map.get(k);

            if (CommonKits.isNumType(value)) {
                builder.append(value);
            } else {
                builder.append("\"");
                builder.append(value);
                builder.append("\"");
            }

            if (index < lastIndex) {
                builder.append(", ");
            }

            index++;
        }

        builder.append("}");
        return builder.toString();
    }

    /**
     * Replaces any pending pick callback; passing null clears it.
     */
    private void registerPickCallback(PickCallback pickCallback) {
        this.pickCallback = pickCallback;
    }

    private void registerCropCallback(CropCallback cropCallback) {
        this.cropCallback = cropCallback;
    }

    @Override
    public void onCancel2(Platform platform) {
    }

    @Override
    public void onComplete(Platform platform) {
    }

    @Override
    public void onError(Platform platform, ErrorInfo exception) {
    }

    private static final Map<String, Integer> resMapping;

    static {
        resMapping = new ArrayMap<>();
    }

    private final class InternalTitleCallback extends TitleBar.EmptyCallback {
        @Override
        public boolean onClickBack() {
            // The fragment gets the first chance to handle back; the default handling runs only
            // when it does not intercept.
            boolean intercept = component.onClickBack();
            return intercept || super.onClickBack();
        }

        @Override
        public void onClickOption() {
            super.onClickOption();
            // The option button opens the component's share dialog.
            component.showShareDialog();
        }
    }

    /**
     * Base class whose onCropped unregisters the callback; overriding methods call super first, so
     * each registration fires once.
     */
    private abstract class CropCallback {
        void onCropped(Uri output) {
            registerCropCallback(null);
        }
    }

    /**
     * Same one-shot pattern for pick results, clearing pickCallback when a selection arrives.
     */
    private abstract class PickCallback {
        void onSelected(Uri picked) {
            registerPickCallback(null);
        }
    }
}
