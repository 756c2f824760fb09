/*
 * Base for WebView file choosers that answer a page's file request with one pick from the system
 * album. openSystemFileChooser stores the page's callback and params, asks for storage read and
 * write permission and opens the album with this instance's hashCode as request code; onResult
 * passes the activity result to the subclass's onFileResult, which matches that code. On denial
 * the callback gets null and a dialog offers to open the app settings.
 */
package com.selnelio.ui.custom.webview;

import android.content.Intent;
import android.webkit.ValueCallback;

import com.selnelio.tools.SystemKits;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.content.LocalPermissionManager;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.ui.custom.picker.PhotoPicker;
import com.selnelio.ui.custom.text.Alignment;

import java.lang.ref.WeakReference;

import unnamed.BaseDialog;
import unnamed.NodeVisitor;

abstract class FileChooser<UriType, Params> extends ComponentCallback {

    /**
     * Held weakly so this chooser, which registers itself with the component, does not keep the
     * WebView alive.
     */
    WeakReference<WebViewWrapper> webRef;
    protected PhotoPicker photoPicker;

    protected ValueCallback<UriType> fileCallback;
    protected Params params;

    FileChooser(final ViewComponent component, WebViewWrapper webView) {
        this.webRef = new WeakReference<>(webView);
        this.photoPicker = new PhotoPicker(component.getTheActivity());
        component.addCallback(this);
    }

    void openSystemFileChooser(ValueCallback<UriType> filePathCallback,
                               final Params fileChooserParams) {
        this.fileCallback = filePathCallback;
        this.params = fileChooserParams;

        final ViewComponent component = getComponent();
        // Without a component no permission request or picker can start, so the page is answered
        // with null at once.
        if (null == component) {
            fileCallback.onReceiveValue(null);
            return;
        }

        try {
            boolean flag = LocalPermissionManager.requestPermissionsWithCallback(component, new LocalPermissionManager.PermissionCallback() {
                @Override
                public void onGranted(LocalPermissionManager.Permission... permissions) {
                    // The qualified FileChooser.this is needed: inside this anonymous class a bare
                    // hashCode() would be the callback's own, and onFileResult would then never
                    // match the request code.
                    photoPicker.startSystemAlbum(FileChooser.this.hashCode());
                }

                @Override
                public void onDenied(LocalPermissionManager.Permission... permissions) {
                    if (null != fileCallback) {
                        fileCallback.onReceiveValue(null);
                        // Clearing it makes any later result for this request return early in
                        // onFileResult.
                        fileCallback = null;
                    }
                    SimpleAlertDialog.createWithYesCancel(component, "当前状态无法存储，请尝试以下方案解决：\n1、未开启存储权限：" +
                            "在设置应用授权中允许使用存储权限\n" +
                            "2、如果您手机系统版本是Android6.0以上，请打开读取外置存储权限",
                            "设置权限", "取消").setListener(new NodeVisitor() {
                        @Override
                        public void visitFinish(BaseDialog activity) {
                            super.visitFinish(activity);
                            SystemKits.openAppSettings(component.getAppContext());
                        }
                    }).setTextAlignment(Alignment.ALIGN_START).setCancelable(false).setCancelOnTouchOutside(false).showDialog();
                }
            }, LocalPermissionManager.Permission.StorageRead, LocalPermissionManager.Permission.StorageWrite);

            // When the request returns true the album opens here; the onGranted path opens it with
            // the same request code.
            if (flag) {
                photoPicker.startSystemAlbum(hashCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        super.onResult(requestCode, resultCode, data);
        onFileResult(requestCode, resultCode, data);
    }

    abstract void onFileResult(int requestCode, int resultCode, Intent data);
}
