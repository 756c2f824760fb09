/*
 * Phone-number login with an SMS code. getSmsCode requests a code and runs a countdown while the
 * get-code button is disabled. The text watchers enable the submit button only while checkInput
 * passes. loginBySmsCode hands the phone number and code to SocialLoginHelper. On success,
 * onResult returns RESULT_OK with "id" = true to ActLogin. The smsPending flag, shared by the
 * phone watcher, the request callbacks and the countdown, keeps typing from re-enabling the
 * get-code button mid-countdown.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.custom.text.ClearableEditText;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.widget.AppTitleBar;

import unnamed.ActionRunner;
import unnamed.AppHelper;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.tools.concurrent.Counter;
import com.evvimex.zishuo.http.SignUpHttpClient;
import com.selnelio.tools.text.TextKits;
import unnamed.SocialLoginHelper;
import unnamed.ViewUtils;

/**
 * 短信登录
 */

public class ActLoginBySmsCode extends LocalActivityBase implements SocialLoginHelper.LoginCallback {

    public SignUpHttpClient smsRequester;
    public SocialLoginHelper loginHelper;

    public AppTitleBar titleBar;

    public ClearableEditText cetPhone;

    public ClearableEditText cetSmsCode;

    public TextView tvGetCode;

    public TextView tvDesc;

    public TextView tvSubmit;

    public CheckBox checkbox;

    @Override
    public int getLayoutRes() {
        // setupView sets the title and button texts on this layout and hides tvDesc.
        return R.layout.act_bind_phone;
    }

    /**
     * Replaced each time a code is sent successfully. The previous countdown is cancelled first,
     * so only one of them updates tvGetCode at a time.
     */
    public Counter countDownTimer;

    /**
     * True from the moment a code is requested until the countdown completes or the request fails.
     */
    private boolean smsPending;

    @Override
    public void setupView(Bundle savedInstanceState) {
        superCalled = true;
        postEvent("login_phone", "登录时进入“手机登录”界面的次数", null);
        smsRequester = new SignUpHttpClient(this);
        loginHelper = new SocialLoginHelper(this, this);

        titleBar.getTitle().setTextColor(Color.WHITE);
        titleBar.setTitle("验证码登录");

        tvSubmit.setText("登录");
        tvGetCode.setText("获取验证码");
        tvGetCode.setTextColor(0xFF606169);
        tvDesc.setVisibility(View.GONE);

        // Hides the keyboard on any ACTION_DOWN outside the phone field, the code field and the
        // get-code button. It returns false for every event.
        addCallback(new ComponentCallback() {
            @Override
            public boolean dispatchEvent(@NonNull MotionEvent event) {
                switch (event.getActionMasked()){
                    case MotionEvent.ACTION_DOWN:
                        final float x = event.getX();
                        final float y = event.getY();
                        if (!ViewUtils.isPointInAnyView(x, y, new View[]{cetPhone, cetSmsCode, tvGetCode}))
                            SystemKits.hideKeyboard(ActLoginBySmsCode.this.getAppContext(), titleBar);
                        break;
                }

                return false;
            }
        });
        cetPhone.getEditText().addTextChangedListener(new TextKits.TextWatcherCallback(){
            @Override
            public void afterTextChanged(Editable s) {
                if (!smsPending) {
                    // Only an exact length of 11 enables the get-code button. With 10 or 12
                    // characters it stays unclickable and grey.
                    tvGetCode.setClickable(s.toString().length() == 11);
                    tvGetCode.setTextColor(s.toString().length() == 11 ? 0xFFFF3A46 : 0xFF606169);
                }
                // Both watchers recompute this, so the submit button reflects whichever field
                // changed last, judged against the current contents of both.
                tvSubmit.setClickable(checkInput(null));
                tvSubmit.setBackgroundResource(checkInput(null) ? R.drawable.shape_solid_round_red_4 : R.drawable.shape_solid_round_red_2_4);
            }
        });

        cetSmsCode.getEditText().addTextChangedListener(new TextKits.TextWatcherCallback(){
            @Override
            public void afterTextChanged(Editable s) {
                tvSubmit.setClickable(checkInput(null));
                tvSubmit.setBackgroundResource(checkInput(null) ? R.drawable.shape_solid_round_red_4 : R.drawable.shape_solid_round_red_2_4);
            }
        });
    }

    public void loginBySmsCode() {
        // Login is refused until the protocol checkbox is ticked. The fields are not checked again
        // here.
        if (!checkbox.isChecked()){
            showToast(getString(R.string.agree_protocol_first));
            return;
        }

        final String phone = cetPhone.getEditText().getText().toString();
        final String smsCode = cetSmsCode.getEditText().getText().toString();
        loginHelper.loginWithPhone(phone, smsCode);
    }

    public void getSmsCode() {
        final String phone = cetPhone.getEditText().getText().toString();
        // Set before the request is sent, so editing the phone number during the request cannot
        // make the button clickable again.
        smsPending = true;
        tvGetCode.setClickable(false);

        smsRequester.getSendLoginSms(phone, new HttpClientBase.VoidCallback() {
            @Override
            public void onSuccess() {
                // Cancels any earlier countdown before starting the new one.
                if (countDownTimer != null) countDownTimer.cancel(false);
                // 倒计时60秒
                countDownTimer = Counter.create(ActLoginBySmsCode.this.getHandler(), 60, 0, -1, 1000, new Counter.Listener(){
                    @Override
                    public void update(int p) {
                        // Shows each value the counter reports followed by " s". complete() then
                        // clears smsPending and restores the clickable red "获取验证码" text.
                        tvGetCode.setText(p + " s");
                        tvGetCode.setTextColor(0xFF606169);
                    }

                    @Override
                    public void complete() {
                        smsPending = false;
                        tvGetCode.setClickable(true);
                        tvGetCode.setText("获取验证码");
                        tvGetCode.setTextColor(0xFFFF3A46);
                    }
                });

                countDownTimer.start();
            }

            @Override
            public boolean onError(ClientError error) {
                // A failed request re-enables the button at once, without a countdown.
                smsPending = false;
                tvGetCode.setClickable(true);
                return false;
            }
        });
    }

    @Override
    public boolean checkInput(ActionRunner runner){
        final String phone = cetPhone.getEditText().getText().toString();
        final String smsCode = cetSmsCode.getEditText().getText().toString();
        // The runner argument is ignored. The input passes only with an 11-character phone number
        // and a 6-character code, so an 11-character number with a 5-character code returns false.
        return !TextUtils.isEmpty(phone) && phone.length() == 11 && !TextUtils.isEmpty(smsCode) && smsCode.length() == 6;
    }

    @Override
    public void onResult(boolean success) {
        if (success){
            // Reuses the intent that started this screen, adding "id" = true, which
            // ActLogin.dispatchActivityResult reads for request 101.
            Intent intent = getTheActivity().getIntent();
            intent.putExtra("id", true);
            setResult(RESULT_OK, intent);
            performFinish();
        }
    }

    public void protocolUser() {
        AppHelper.openUrl(this,NativeUser.getInstance().getConfig().user_agreement_url);
    }

    public void protocolPrivacy() {
        AppHelper.openUrl(this,NativeUser.getInstance().getConfig().privacy_url);
    }
}
