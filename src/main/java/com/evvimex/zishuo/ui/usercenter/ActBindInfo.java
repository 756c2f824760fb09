/*
 * Shows which phone number and WeChat account are linked to the user, and lets the user change or
 * add the phone and bind or unbind WeChat. loadBindings fetches the list from SignUpHttpClient and
 * fills two text views. It also stores the WeChat entry in wechatUser, which decides what a tap on
 * the WeChat row does. Results from the phone screens and a successful WeChat login trigger
 * loadBindings again.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.Platform;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.MSNSUser;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.widget.AppTitleBar;
import com.evvimex.zishuo.widget.dialog.DialogStandardToast;

import java.util.List;

import unnamed.BaseDialog;
import com.selnelio.tools.SystemKits;
import unnamed.NodeVisitor;
import unnamed.SocialLoginHelper;
import unnamed.StringHelper;
import unnamed.TypeNames;
import com.evvimex.zishuo.http.SignUpHttpClient;

@TypeNames("USER")
public class ActBindInfo extends LocalActivityBase {
    /**
     * The second code is the first plus one, so the two stay distinct as long as
     * generateValidRequestCode leaves room for that increment.
     */
    public static final int REQUEST_CODE_BIND = SystemKits.generateValidRequestCode(ActBindInfo.class);
    public static final int REQUEST_CODE_CHANGE_PHONE = REQUEST_CODE_BIND + 1;

    public AppTitleBar titleBar;

    public TextView tvPhone;

    public TextView tvWechat;

    @Override
    public int getLayoutRes() {
        return R.layout.act_bind_info;
    }

    public SignUpHttpClient presenter;
    /**
     * Non-null means WeChat is bound; it is set by loadBindings and cleared after a successful
     * unbind.
     */
    public MSNSUser wechatUser;

    @Override
    public void setupView(Bundle savedInstanceState) {
        superCalled = true;
        presenter = new SignUpHttpClient(this);
        loadBindings();
    }

    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        super.dispatchActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_BIND == requestCode || REQUEST_CODE_CHANGE_PHONE == requestCode) {
            loadBindings();
        }
    }

    public final void loadBindings() {
        // Each call issues a new request; nothing stops overlapping loads, and the last reply to
        // arrive wins.
        presenter.getUserBindInfo(new HttpClientBase.ArrayCallback<MSNSUser>() {
            @Override
            public void onSuccess(@NonNull List<MSNSUser> data, @Nullable String extra) {
                // Entries are matched by platformName; any other platform is ignored. If no WeChat
                // entry is present, wechatUser and tvWechat keep their earlier values.
                for (MSNSUser user : data) {
                    if ("mobilePhoneNumber".equals(user.platformName)) {
                        tvPhone.setText(user.name);
                    } else if ("wxsession".equals(user.platformName)) {
                        wechatUser = user;
                        tvWechat.setText(user.name);
                    }
                }
            }
        });
    }

    /**
     * Picks the screen from the phone number stored in NativeUser, not from the list loadBindings
     * just fetched.
     */
    public void jumpBind() {
        Muser user = NativeUser.getInstance().getUser();
        String phoneNumber = user.mobilePhoneNumber;

        // An 11-character number counts as already bound; for example "13800000000" opens the
        // change-phone confirmation, while an empty string goes straight to ActBindPhone.
        if (phoneNumber.length() == 11) {
            SimpleAlertDialog.createFull(this,
                    "更换已绑定的手机号？",
                    StringHelper.concatString("当前绑定的手机号为", phoneNumber),
                    "更换", "取消").setListener(new NodeVisitor() {
                @Override
                public void visitFinish(@NonNull BaseDialog dialog) {
                    super.visitFinish(dialog);
                    // Both branches use REQUEST_CODE_CHANGE_PHONE, so either screen's result leads
                    // to loadBindings.
                    dispatchActivity(ModuleChangePhone.class, REQUEST_CODE_CHANGE_PHONE, null);
                }
            }).showDialog();
        } else {
            dispatchActivity(ActBindPhone.class, REQUEST_CODE_CHANGE_PHONE, null);
        }
    }

    /**
     * Uses wechatUser to toggle: with no binding it starts a WeChat login, otherwise it asks to
     * unbind.
     */
    public void bindWechat() {
        if (wechatUser == null) {
            // Logs an analytics event before the login begins.
            postEvent("my_bindingWeChat", "在设置界面未绑定手机状态下点击绑定微信次数", null);

            // The callback reloads the list from the server instead of building wechatUser from
            // the login response.
            new SocialLoginHelper(this, response -> {
                loadBindings();
                DialogStandardToast.createWithOptions(this, DialogStandardToast.DialogType.SUCCESS, "绑定成功", false, 2000).showDialog();
            }).loginWithWechat();
        } else {
            SimpleAlertDialog.createFull(this, "是否解除微信绑定？", "解除微信绑定后将无法使用微信登录", "确认", "取消")
                    .setListener(new NodeVisitor() {
                        @Override
                        public void visitFinish(@NonNull BaseDialog dialog) {
                            super.visitFinish(dialog);
                            // The platform name sent to the server comes from
                            // Platform.Wechat.getShareName().
                            presenter.unBindSNS(Platform.Wechat.getShareName(), new HttpClientBase.VoidCallback() {

                                @Override
                                public void onSuccess() {
                                    // Cleared locally without a reload, so the next tap starts the
                                    // bind flow again; the label is reset to the "unbound" text.
                                    wechatUser = null;
                                    DialogStandardToast.createWithOptions(ActBindInfo.this, DialogStandardToast.DialogType.SUCCESS, "解绑成功",
                                            false, 2000).showDialog();
                                    tvWechat.setText("未绑定");
                                }
                            });
                        }
                    }).showDialog();
        }
    }
}
