/*
 * Verifies a user by phone number and SMS code. Two text watchers recompute whether the get-code
 * and submit buttons can be clicked. checkInput requires a mobile number of 11 characters and a
 * code of 6. getSmsCode requests a code and runs a countdown on the get-code button, and next
 * sends both values, stores the returned identified flag on the native user and finishes. A skip
 * option, shown only when the config flag equals 1, records the time, sets the static skipped flag
 * and finishes. The get-code label doubles as state: the phone watcher enables the button only
 * while it shows the idle text.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.custom.text.ClearableEditText;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.widget.AppTitleBar;

import java.io.Serializable;

import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.http.client.ClientError;
import unnamed.ActionRunner;
import com.selnelio.tools.concurrent.Counter;
import com.selnelio.tools.text.TextKits;
import com.evvimex.zishuo.http.SignUpHttpClient;
import unnamed.ViewUtils;

public class ActUserIdentify extends LocalActivityBase {
    public AppTitleBar titleBar;
    public ClearableEditText cetPhone;
    public ClearableEditText cetSmsCode;
    public TextView tvGetCode;
    public TextView tvSubmit;
    public TextView tvTitle;

    /**
     * Static, so it outlives this screen after the skip option finishes it; nothing here resets
     * it.
     */
    public static boolean skipped;
    public SignUpHttpClient presenter;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_user_identify;
    }

    @Override
    public boolean checkInput(ActionRunner checker) {
        String mobile = cetPhone.getEditText().getText().toString();
        String smsCode = cetSmsCode.getEditText().getText().toString();
        return !TextUtils.isEmpty(mobile) && mobile.length() == 11
                && !TextUtils.isEmpty(smsCode) && smsCode.length() == 6;
    }

    @Override
    public void setupView(@Nullable Bundle parcels) {
        superCalled = true;
        presenter = new SignUpHttpClient(this);

        if (1 == NativeUser.getInstance().getConfig().is_show_skip_certification_btn) {
            titleBar.setOptions(null, "跳过");
            // Half alpha only changes how the option looks; it stays clickable.
            titleBar.getOptions().setAlpha(0.5f);
            titleBar.setCallback(new TitleBar.EmptyCallback() {
                @Override
                public void onClickOption() {
                    postDefaultEvent("login_confirmIdentification_skip", "点击跳过实名认证");
                    // The current time is written under KEY_LAST_ENTER_TIME before the screen
                    // finishes.
                    ApplicationBase.instance.preferences.edit().putLong("KEY_LAST_ENTER_TIME", System.currentTimeMillis()).apply();
                    skipped = true;
                    ActUserIdentify.this.finish();
                }
            });
        }

        addCallback(new ComponentCallback() {
            @Override
            public boolean dispatchEvent(@NonNull MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    float x = event.getX();
                    float y = event.getY();
                    // Only a new touch outside the phone field, the code field and the get-code
                    // button hides the keyboard, so touches inside them keep it open; false is
                    // returned for every event.
                    if (!ViewUtils.isPointInAnyView(x, y, new View[]{cetPhone, cetSmsCode, tvGetCode})) {
                        SystemKits.hideKeyboard(ActUserIdentify.this.getAppContext(), ActUserIdentify.this.getView());
                    }
                }
                return false;
            }
        });

        cetPhone.getEditText().addTextChangedListener(new TextKits.TextWatcherCallback() {
            @Override
            public void afterTextChanged(Editable s) {
                // Comparing the label keeps the button disabled while the countdown shows "N s",
                // so editing the number mid-countdown cannot re-enable it.
                boolean canGetCode = s.toString().length() == 11
                        && "获取验证码".equals(tvGetCode.getText().toString());

                tvGetCode.setClickable(canGetCode);
                tvGetCode.setTextColor(canGetCode ? 0xFFFF3A46 : 0xFF606169);

                // Submit depends on both fields, so both watchers recompute it.
                tvSubmit.setClickable(checkInput(null));
                tvSubmit.setBackgroundResource(checkInput(null) ? R.drawable.bg_theme_short : R.drawable.bg_gray_short);
            }
        });

        cetSmsCode.getEditText().addTextChangedListener(new TextKits.TextWatcherCallback() {
            @Override
            public void afterTextChanged(Editable s) {
                tvSubmit.setClickable(checkInput(null));
                tvSubmit.setBackgroundResource(checkInput(null) ? R.drawable.bg_theme_short : R.drawable.bg_gray_short);
            }
        });
    }

    public void getSmsCode() {
        String mobile = cetPhone.getEditText().getText().toString();

        if (mobile.length() != 11) {
            // Returns with no feedback; the phone watcher already makes the button unclickable
            // whenever the length is not 11.
            return;
        }

        // Disabled before the request so repeated taps cannot send several SMS requests; success
        // keeps it disabled until the countdown completes, and failure re-enables it.
        tvGetCode.setClickable(false);

        presenter.getSendIdentifySms(mobile, new HttpClientBase.VoidCallback() {
            @Override
            public void onSuccess() {
                Counter.create(ActUserIdentify.this.getHandler(), 60, 0, -1, 1000, new Counter.Listener() {
                    @Override
                    public void update(int progress) {
                        // Each tick replaces the label with the seconds left, which the phone
                        // watcher treats as busy.
                        tvGetCode.setText(progress + " s");
                        tvGetCode.setTextColor(0xFF606169);
                    }

                    @Override
                    public void complete() {
                        tvGetCode.setClickable(true);
                        // Restoring this exact text lets the phone watcher enable the button
                        // again.
                        tvGetCode.setText("获取验证码");
                        tvGetCode.setTextColor(0xFFFF3A46);
                    }
                }).start();
            }

            @Override
            public boolean onError(ClientError error) {
                tvGetCode.setClickable(true);
                return false;
            }
        });
    }

    public void next() {
        // Only onError hides this; on success the screen finishes while it is still shown.
        showForceLoading("");
        String mobile = cetPhone.getEditText().getText().toString();
        String smsCode = cetSmsCode.getEditText().getText().toString();
        presenter.getIdentifyCode(mobile, smsCode, new HttpClientBase.PojoCallback<String>() {
            @Override
            public void onSuccess(@NonNull String response) {
                saveIdentified(response);
            }

            public void saveIdentified(@NonNull String response) {
                Muser user = NativeUser.getInstance().getUser();
                try {
                    // On malformed JSON the exception is swallowed and user.identified keeps its
                    // earlier value, but the user is still stored and the screen still finishes.
                    user.identified = JSON.parseObject(response).getBoolean("identified");
                } catch (JSONException ignored) {
                }
                NativeUser.getInstance().store();
                ActUserIdentify.this.postDefaultEvent("login_confirmIdentification_success", "实名认证成功次数");
                ActUserIdentify.this.performFinish();
            }

            @Override
            public boolean onError(ClientError error) {
                ActUserIdentify.this.hideLoading();
                return false;
            }
        });
    }
}
