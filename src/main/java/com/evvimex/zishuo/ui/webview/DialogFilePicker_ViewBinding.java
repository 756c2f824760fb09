/*
 * Wires a DialogFilePicker's three buttons to debouncing click listeners: user_picture_button to
 * forwardCamera, corver_bg_button to forwardAlbums and cancel_button to cancelDialog. unbind
 * detaches them and can run only once.
 */
package com.evvimex.zishuo.ui.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class DialogFilePicker_ViewBinding implements Unbinder {
    public DialogFilePicker target;

    public View cameraView;
    public View albumsView;
    public View cancelView;

    @UiThread
    public DialogFilePicker_ViewBinding(final DialogFilePicker target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the quoted text names the bound
        // method in that error.
        view = Utils.findRequiredView(source, R.id.user_picture_button, "method 'forwardCamera'");
        cameraView = view;
        view.setOnClickListener(new CameraClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.corver_bg_button, "method 'forwardAlbums'");
        albumsView = view;
        view.setOnClickListener(new AlbumsClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.cancel_button, "method 'cancelDialog'");
        cancelView = view;
        view.setOnClickListener(new CancelClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogFilePicker target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        cameraView.setOnClickListener(null);
        cameraView = null;
        albumsView.setOnClickListener(null);
        albumsView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
