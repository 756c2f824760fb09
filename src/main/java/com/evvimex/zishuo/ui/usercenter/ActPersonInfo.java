/*
 * Profile editing screen for the current user's avatar, nickname and signature. setupView shows
 * the stored user data. changeAvatar, changeNicky and changeSign each open a dialog. When the
 * value changes, they show a blocking loading view and start an upload or update request, passing
 * a callback object that holds this activity. user is read once, when the activity object is
 * created.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.selnelio.ui.custom.RoundCornerImageView;
import com.selnelio.ui.custom.dialog.DialogOptions;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.widget.AppTitleBar;
import com.evvimex.zishuo.widget.dialog.DialogInput;

import unnamed.AvatarUploadCallback;
import unnamed.BaseDialog;
import com.selnelio.ui.util.GlideLoader;
import third.repository.common.FileEntity;
import unnamed.MediaPickHelper;
import unnamed.NickyUpdateCallback;
import unnamed.SignUpdateCallback;
import unnamed.TextHelper;
import unnamed.TypeNames;
import com.evvimex.zishuo.persist.repository.Uploader;
import com.evvimex.zishuo.http.SignUpHttpClient;

/**
 * Desc 修改个人信息页
 */
@Deprecated
@TypeNames("USER")
public class ActPersonInfo extends LocalActivityBase {
    public SignUpHttpClient presenter;
    /**
     * Captured at construction, and the comparisons in changeNicky and changeSign use this same
     * object.
     */
    public Muser user = NativeUser.getInstance().getUser();

    public AppTitleBar titleBar;

    public RoundCornerImageView ivAvatar;

    public TextView tvNicky;

    public TextView tvSign;

    @Override
    public void setupView(Bundle stance) {
        superCalled = true;
        presenter = new SignUpHttpClient(this);

        imageLoader = GlideLoader.with();
        imageLoader.load(ivAvatar, user.avatar, R.mipmap.ic_avatar_default);

        // Only non-empty values are set, so an empty name or sign leaves whatever text the layout
        // defines.
        if (!TextUtils.isEmpty(user.name))
            TextHelper.setEllipsizedText(tvNicky, 15, user.name, "");
        if (!TextUtils.isEmpty(user.sign))
            TextHelper.setEllipsizedText(tvSign, 15, user.sign, "");
    }

    @Override
    public void setTheme(int resid) {
        // The requested resid is ignored and AppTheme is always applied.
        super.setTheme(R.style.AppTheme);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_person_info;
    }

    public GlideLoader imageLoader;
    public MediaPickHelper avatarPicker;

    public void changeAvatar() {
        // The picker is created once and reused, but its callback is set again on every call.
        if (avatarPicker == null) {
            avatarPicker = new MediaPickHelper(this);
        }
        // which is the index of the tapped option: 0 for the first option (camera), 1 for the
        // second (gallery). Any other index does nothing.
        BaseDialog options = new DialogOptions(this, (dialog, which) -> {
            if (which == 0) {
                //拍照
                postEvent("click_pick_photo_camera", "\u56fe\u7247\u9009\u62e9\u6253\u5f00\u76f8\u673a", null);
                avatarPicker.startCamera();
            } else if (which == 1) {
                //相册
                postEvent("click_pick_photo_album", "\u7167\u7247\u9009\u62e9\u6253\u5f00\u76f8\u518c", null);
                avatarPicker.startGallery();
            }
        }, new DialogOptions.Option("拍一张"), new DialogOptions.Option("打开相册"));
        avatarPicker.setCallback(path -> {
            // An empty path means nothing was picked, so no loading view is shown and no upload
            // starts.
            if (TextUtils.isEmpty(path))
                return;

            showForceLoading("");

            FileEntity media = Uploader.createEntity(path, "img");
            Uploader.get(this).upload(getHandler(), media, new AvatarUploadCallback(this));
        });
        options.showDialog();
    }

    public void changeNicky() {
        new DialogInput(this, -1, 20, user.name, desc -> {
            // An unchanged nickname sends no request. The new value goes in the first argument of
            // putPartUser, and the others are empty or -1.
            if (!desc.equals(user.name)) {
                showForceLoading("");
                presenter.putPartUser(desc, "", "", -1, "", "", new NickyUpdateCallback(this, desc));
            }
        }).showDialog();
    }

    public void changeSign() {
        // Same flow as changeNicky, but 35 instead of 20 is passed to the dialog and the value
        // goes in the third argument of putPartUser.
        new DialogInput(this, -1, 35, user.sign, desc -> {
            if (!desc.equals(user.sign)) {
                showForceLoading("");
                presenter.putPartUser("", "", desc, -1, "", "", new SignUpdateCallback(this, desc));
            }
        }).showDialog();
    }
}
