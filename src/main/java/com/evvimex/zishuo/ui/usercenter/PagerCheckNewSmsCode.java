/*
 * Drives the step that confirms a new phone number by SMS code. onSetupView takes the number from
 * the "entity" argument, hides the phone input, its divider and the get-code button, and makes
 * submit clickable only while the code is six characters long. bindPhone refuses to send unless
 * the agreement box is checked. It then sends the number and code through SignUpHttpClient under a
 * blocking loader and finishes the host activity on success. The two forward methods open
 * ActInternalBrowser on URLs from the current user's config. onSetupView dereferences the public
 * view fields, so they must be assigned before it runs.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.custom.text.ClearableEditText;
import com.evvimex.zishuo.base.LocalPagerBase;
import com.evvimex.zishuo.model.MConfig;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.webview.ActInternalBrowser;
import com.evvimex.zishuo.widget.AppTitleBar;

import java.io.Serializable;

import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.tools.text.TextKits;
import com.evvimex.zishuo.http.SignUpHttpClient;
import unnamed.ViewUtils;

public class PagerCheckNewSmsCode extends LocalPagerBase {
    public ClearableEditText cetPhone;
    public ClearableEditText cetSmsCode;
    public TextView tvGetCode;
    public TextView tvSubmit;
    public TextView tvDesc;
    public CheckBox checkbox;
    public View vLine1;
    //数据
    public String newPhone = "";
    //标题
    public AppTitleBar titleBar;
    //网络请求封装类
    public SignUpHttpClient presenter;

    /**
     * The code is sent exactly as typed, and this method does no length check itself; the
     * six-character rule only controls whether submit is clickable.
     */
    public void bindPhone() {
        if (!checkbox.isChecked()) {
            showToast(getResources().getString(R.string.agree_protocol_first));
            return;
        }
        String smsCode = cetSmsCode.getEditText().getText().toString();
        // Both callbacks below hide this loader, so it closes whether the request succeeds or
        // fails.
        showForceLoading("");
        // The new phone number is sent as the first argument, together with the typed code.
        presenter.putChangePhoneChanged(newPhone, smsCode, new HttpClientBase.PojoCallback<Muser>() {
            @Override
            public void onSuccess(@NonNull Muser user) {
                complete();

            }

            // Hides the loader and finishes the host activity, which ends the flow once the server
            // accepts the new number.
            public void complete() {
                hideLoading();
                getTheActivity().performFinish();
            }

            @Override
            public boolean onError(ClientError error) {
                hideLoading();
                return false;
            }
        });
    }

    /**
     * The context is cast to ViewComponent, so this page must be hosted by one, or the cast throws
     * ClassCastException; the url and title extras are what ActInternalBrowser receives.
     */
    public void forwardProtocolPrivacy() {
        MConfig mConfig = NativeUser.getInstance().getConfig();

        Intent intent = new Intent(getContext(), ActInternalBrowser.class);
        intent.putExtra("url", mConfig.privacy_url);
        intent.putExtra("title", "隐私政策");
        ((ViewComponent) getContext()).dispatchActivity(intent, 0, null);
    }

    /**
     * Same as forwardProtocolPrivacy, but passes the user agreement URL from the config with its
     * own title.
     */
    public void forwardProtocolUser() {
        MConfig mConfig = NativeUser.getInstance().getConfig();
        Intent intent = new Intent(getContext(), ActInternalBrowser.class);
        intent.putExtra("url", mConfig.user_agreement_url);
        intent.putExtra("title", "用户协议");
        ((ViewComponent) getContext()).dispatchActivity(intent, 0, null);
    }

    @Override
    public int bindLayout() {
        return R.layout.act_bind_phone;
    }

    @Override
    public void onSetupView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onSetupView(rootView, savedInstanceState);
        // If getArgument returns null here, newPhone becomes null and the empty default is lost.
        newPhone = getArgument("entity");
        presenter = new SignUpHttpClient(this);
        titleBar.getTitle().setTextColor(Color.WHITE);
        titleBar.setTitle("更换绑定手机");
        tvDesc.setText("验证新的手机号收到的验证码");
        tvSubmit.setText("完成");
        // The number already comes from the argument, so only the code field stays visible.
        cetPhone.setVisibility(View.GONE);
        vLine1.setVisibility(View.GONE);
        tvGetCode.setVisibility(View.GONE);
        // Pre-checked, so the guard in bindPhone passes unless the user clears the box.
        checkbox.setChecked(true);

        addCallback(new ComponentCallback() {
            // Hides the keyboard on any touch-down outside the listed views, then always returns
            // false.
            @Override
            public boolean dispatchEvent(@NonNull MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    float touchX = e.getX();
                    float touchY = e.getY();
                    if (!ViewUtils.isPointInAnyView(touchX, touchY, new View[]{cetPhone, cetSmsCode, tvGetCode})) {
                        SystemKits.hideKeyboard(getAppContext(), titleBar);
                    }
                }
                return false;
            }
        });

        cetSmsCode.getEditText().addTextChangedListener(new TextKits.TextWatcherCallback() {
            @Override
            public void afterTextChanged(Editable s) {
                // Example: after "12345" submit stays unclickable with the red_2_4 background; a
                // sixth character makes it clickable with red_4. Deleting back to five characters
                // reverses both. Length counts characters, not digits.
                tvSubmit.setClickable(s.toString().length() == 6);
                tvSubmit.setBackgroundResource(s.toString().length() == 6 ? R.drawable.shape_solid_round_red_4 : R.drawable.shape_solid_round_red_2_4);
            }
        });

    }

}
