/*
 * Drives the account-cancellation screen. setupView fills the name, avatar and VIP pass date from
 * NativeUser, and forwardTerms opens the cancellation agreement link from the user config. commit
 * asks for confirmation first, then shows a blocking loader and sends the disable request. On
 * success it logs out through SocialLoginHelper and finishes the activity; on error it only
 * removes the loader.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;

import unnamed.AppHelper;
import unnamed.BaseDialog;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.ui.util.GlideLoader;
import unnamed.NodeVisitor;
import unnamed.SocialLoginHelper;
import unnamed.TypeNames;
import com.evvimex.zishuo.http.SignUpHttpClient;

@TypeNames("SIGN")
public class ActAccountDisable extends LocalActivityBase {

    /**
     * The three view fields are assigned by ActAccountDisable_ViewBinding and set back to null by
     * its unbind.
     */
    public TextView tvUsername;

    public TextView tvPassdate;

    public ImageView ivAvatar;

    @Override
    public int getLayoutRes() {
        return R.layout.act_account_disable;
    }

    /**
     * Created in setupView, so commit works only after setupView has run.
     */
    public SignUpHttpClient presenter;

    @Override
    public void setupView(Bundle savedInstanceState) {
        // setupView does not call the super method; it sets superCalled itself instead.
        superCalled = true;
        presenter = new SignUpHttpClient(this);

        // The user comes from the NativeUser singleton; its name and avatar are read with no null
        // check, and the default avatar mipmap is what GlideLoader gets as the fallback image.
        Muser muser = NativeUser.getInstance().getUser();
        tvUsername.setText(muser.name);
        GlideLoader.with().load(ivAvatar, muser.avatar, R.mipmap.ic_avatar_default);

        // muser.service is read only for VIP users, so for others tvPassdate keeps whatever text
        // the layout gives it.
        if (NativeUser.getInstance().isVip()) {
            tvPassdate.setText(muser.service.vipPassDate);
        }
    }

    /**
     * The URL is taken from the shared config each time, so it reflects the latest loaded config.
     */
    public void forwardTerms() {
        AppHelper.openUrl(this, NativeUser.getInstance().getConfig().cancellation_agreement);
    }

    /**
     * Nothing is sent until the user confirms; the dialog warns that cancelling disables the
     * account, forces a logout and cannot be undone.
     */
    public void commit() {
        SimpleAlertDialog.createWithMessage(this, "注销将会禁用账号并强制退出，\n且不可恢复，确认吗？").setListener(new NodeVisitor() {
            @Override
            public void visitFinish(@NonNull BaseDialog dialog) {
                super.visitFinish(dialog);
                // The forced loader stays up through success, until performFinish runs, so the
                // user cannot act on a half-disabled account.
                showForceLoading("注销中...");

                presenter.putDisable(new HttpClientBase.VoidCallback() {

                    @Override
                    public void onSuccess() {
                        ActAccountDisable.this.getAppContext();
                        // Logout runs only after the server reports success, and performFinish is
                        // its callback, so the activity closes after logout completes.
                        SocialLoginHelper.logoutWithCallback(ActAccountDisable.this::performFinish);
                    }

                    @Override
                    public boolean onError(ClientError error) {
                        // The error path only clears the loader and returns false, leaving the
                        // user on the screen to try again.
                        hideLoading();
                        return false;
                    }
                });
            }
        }).setCancelable(true).setCancelOnTouchOutside(false).showDialog();
    }
}
