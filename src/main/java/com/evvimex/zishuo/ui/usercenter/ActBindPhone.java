/*
 * Lets the signed-in user attach a phone number by typing it, requesting an SMS code, and
 * submitting both. setupView creates the SignUpHttpClient and installs text watchers that make the
 * get-code and submit buttons clickable only when the input lengths fit. getSmsCode and bindPhone
 * are reached through the click listeners that ActBindPhone_ViewBinding attaches. The smsPending
 * flag is shared between the phone watcher and getSmsCode's callbacks, so typing cannot re-enable
 * the get-code button while a request or its counter is running. A successful bind writes the
 * number and any new session token into the NativeUser singleton, stores it and closes the screen.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evvimex.zishuo.R;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.custom.text.ClearableEditText;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.widget.AppTitleBar;

import java.io.Serializable;

import unnamed.ActionRunner;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.tools.concurrent.Counter;
import com.selnelio.tools.text.TextKits;
import com.evvimex.zishuo.http.SignUpHttpClient;
import unnamed.ViewUtils;

public class ActBindPhone extends LocalActivityBase {

    public TextView tvDesc;

    public ClearableEditText cetPhone;

    public ClearableEditText cetSmsCode;

    public TextView tvGetCode;

    public TextView tvSubmit;

    public AppTitleBar titleBar;

    public SignUpHttpClient presenter;

    /**
     * Set when a code is requested and cleared when the send fails or the counter completes; while
     * it is set, the phone watcher leaves tvGetCode's clickability and colour alone.
     */
    private boolean smsPending;

    @Override
    public int getLayoutRes() {
        return R.layout.act_bind_phone;
    }

    @Override
    public void setupView(Bundle state) {
        superCalled = true;
        presenter = new SignUpHttpClient(this);

        titleBar.getTitle().setTextColor(Color.WHITE);
        titleBar.setTitle("绑定手机");

        tvDesc.setText("为了您的帐号安全，请先绑定手机号");
        tvSubmit.setText("提交");
        tvGetCode.setText("获取验证码");
        // The button starts with the same colour that the phone watcher uses when the phone text
        // is not 11 characters long.
        tvGetCode.setTextColor(-10460823);

        // Because tvGetCode is among the excluded views, tapping it keeps the keyboard open; the
        // callback returns false for every event.
        addCallback(new ComponentCallback() {
            @Override
            public boolean dispatchEvent(@NonNull MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    float x = event.getX();
                    float y = event.getY();
                    // hide the keyboard when touching outside the input views
                    if (!ViewUtils.isPointInAnyView(x, y, new View[]{cetPhone, cetSmsCode, tvGetCode})) {
                        SystemKits.hideKeyboard(ActBindPhone.this.getAppContext(), titleBar);
                    }
                }

                return false;
            }
        });

        // For example, typing the 11th character with no request pending makes tvGetCode clickable
        // and switches it to the other colour, and deleting a character reverses both. Submit is
        // recomputed in this watcher too, because checkInput reads both fields.
        cetPhone.getEditText().addTextChangedListener(new TextKits.TextWatcherCallback() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!smsPending) {
                    tvGetCode.setClickable(s.toString().length() == 11);
                    tvGetCode.setTextColor(s.toString().length() == 11 ? -50618 : -10460823);
                }
                tvSubmit.setClickable(checkInput(null));
                tvSubmit.setBackgroundResource(checkInput(null) ? R.drawable.shape_solid_round_red_4 : R.drawable.shape_solid_round_red_2_4);
            }
        });

        // The code field affects only the submit button; the get-code button depends on the phone
        // field alone.
        cetSmsCode.getEditText().addTextChangedListener(new TextKits.TextWatcherCallback() {
            @Override
            public void afterTextChanged(Editable s) {
                tvSubmit.setClickable(checkInput(null));
                tvSubmit.setBackgroundResource(checkInput(null) ? R.drawable.shape_solid_round_red_4 : R.drawable.shape_solid_round_red_2_4);
            }
        });

    }

    /**
     * Sends the phone text as typed and does not check its length itself; the phone watcher makes
     * the button clickable only at 11 characters. The flag is set before the request so that the
     * watcher cannot re-enable the button while the request is in flight.
     */
    public void getSmsCode() {
        final String phoneNumber = cetPhone.getEditText().getText().toString();
        smsPending = true;
        tvGetCode.setClickable(false);

        presenter.getSendVerifySms(phoneNumber, new HttpClientBase.VoidCallback() {
            @Override
            public void onSuccess() {
                // update only relabels the button on each tick. After a successful send,
                // complete() is the only place the button becomes clickable again.
                Counter.create(getHandler(), 60, 0, -1, 1000, new Counter.Listener() {

                    @Override
                    public void update(int progress) {
                        tvGetCode.setText(progress + " s");
                        tvGetCode.setTextColor(-10460823);
                    }

                    @Override
                    public void complete() {
                        smsPending = false;
                        tvGetCode.setClickable(true);
                        tvGetCode.setText("获取验证码");
                        tvGetCode.setTextColor(-50618);
                    }
                }).start();
            }

            // A failed send clears the flag and makes the button clickable again; its text and
            // colour need no reset, because nothing changed them before the failure.
            @Override
            public boolean onError(ClientError httpError) {
                smsPending = false;
                tvGetCode.setClickable(true);
                return false;
            }
        });
    }

    /**
     * The loading view is hidden here only on error; on success, applyBoundPhone closes the screen
     * instead.
     */
    public void bindPhone() {
        final String phoneNumber = cetPhone.getEditText().getText().toString();
        final String smsCode = cetSmsCode.getEditText().getText().toString();

        showForceLoading("");

        presenter.postVerifyCode(phoneNumber, smsCode, new HttpClientBase.PojoCallback<String>() {
            @Override
            public void onSuccess(@NonNull String data) {
                //noinspection ConstantConditions
                applyBoundPhone(data);
            }

            @Override
            public boolean onError(ClientError httpError) {
                hideLoading();
                return false;
            }

            // The number is written to the user before parsing, so it is kept even if the response
            // fails to parse. identified is set only when parsing succeeds, and sessionToken is
            // replaced only when that key is present. The event, store and finish run whatever the
            // parse result.
            public void applyBoundPhone(@NonNull String strResp) {
                Muser user = NativeUser.getInstance().getUser();
                user.mobilePhoneNumber = phoneNumber;
                try {
                    JSONObject jsonObject = JSON.parseObject(strResp);
                    if (jsonObject.containsKey("sessionToken")) {
                        user.sessionToken = jsonObject.getString("sessionToken");
                    }
                    user.identified = true;
                } catch (JSONException e) {
                    logger.error("parse json error, maybe the json cannot contain 'sessionToken'");
                }

                postEvent("my_bindingTel_success", "手机绑定成功次数", null);
                NativeUser.getInstance().store();
                performFinish();
            }
        });
    }

    /**
     * Only the raw lengths are compared: an 11-character phone with a 6-character code passes, and
     * a 5-character code fails. The action argument is not read, which is why the watchers pass
     * null.
     */
    @Override
    public boolean checkInput(ActionRunner action) {
        String phoneNumber = cetPhone.getEditText().getText().toString();
        String smsCode = cetSmsCode.getEditText().getText().toString();
        return !TextUtils.isEmpty(phoneNumber) &&
                phoneNumber.length() == 11 &&
                !TextUtils.isEmpty(smsCode) &&
                smsCode.length() == 6;
    }
}
