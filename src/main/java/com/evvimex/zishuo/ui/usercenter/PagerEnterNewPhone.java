/*
 * Runs the first step of changing the bound phone number. It reuses the phone-binding layout but
 * shows only the phone field. A tap outside the input views closes the keyboard, and the submit
 * button becomes clickable only when the entry is exactly 11 characters long. next checks that the
 * agreement box is ticked, asks the server to send a code to the new number, and on success opens
 * PagerCheckNewSmsCode with the number under "entity".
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
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.webview.ActInternalBrowser;
import com.evvimex.zishuo.widget.AppTitleBar;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.tools.text.TextKits;
import com.evvimex.zishuo.http.SignUpHttpClient;
import unnamed.ViewUtils;

public class PagerEnterNewPhone extends LocalPagerBase {
    public SignUpHttpClient httpClient;
    public ClearableEditText cetPhone;
    public ClearableEditText cetSmsCode;
    public CheckBox checkbox;
    public AppTitleBar titleBar;
    public TextView tvDesc;
    public TextView tvGetCode;
    public TextView tvSubmit;
    public View vLine2;

    @Override
    public int bindLayout() {
        return R.layout.act_bind_phone;
    }

    @Override
    public void onSetupView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onSetupView(view, savedInstanceState);
        // The client is created here, so next must not run before onSetupView.
        this.httpClient = new SignUpHttpClient(this);
        this.titleBar.getTitle().setTextColor(Color.WHITE);
        this.titleBar.setTitle("更换绑定手机");
        this.tvDesc.setText("输入新的手机号");
        this.tvSubmit.setText("下一步");
        // The shared layout also holds an SMS code row, and this step hides it because no code has
        // been sent yet.
        this.cetSmsCode.setVisibility(View.GONE);
        this.vLine2.setVisibility(View.GONE);
        this.tvGetCode.setVisibility(View.GONE);
        // The agreement box starts ticked, so next passes its first test unless the user unticks
        // it.
        this.checkbox.setChecked(true);
        addCallback(new ComponentCallback() {
            @Override
            public boolean dispatchEvent(@NonNull MotionEvent event) {
                // Only the first touch of a gesture is tested.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    float x = event.getX();
                    float y = event.getY();
                    // The list includes the SMS code field and the code button even though they
                    // are hidden, so touches inside their bounds also keep the keyboard open.
                    View[] views = new View[3];
                    views[0] = PagerEnterNewPhone.this.cetPhone;
                    views[1] = PagerEnterNewPhone.this.cetSmsCode;
                    views[2] = PagerEnterNewPhone.this.tvGetCode;
                    // a touch outside the input views closes the keyboard
                    if (!ViewUtils.isPointInAnyView(x, y, views)) {
                        SystemKits.hideKeyboard(PagerEnterNewPhone.this.getAppContext(), PagerEnterNewPhone.this.titleBar);
                    }
                }
                // The callback returns false in every case.
                return false;
            }
        });
        this.cetPhone.getEditText().addTextChangedListener(new TextKits.TextWatcherCallback() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The rule is an exact length of 11. For example, "1380013800" has 10 characters
                // and leaves the button unclickable with the lighter red background, and one more
                // digit enables it. Only length is tested, not which characters were typed.
                PagerEnterNewPhone.this.tvSubmit.setClickable(editable.toString().length() == 11);
                PagerEnterNewPhone.this.tvSubmit.setBackgroundResource(editable.toString().length() == 11 ? R.drawable.shape_solid_round_red_4 : R.drawable.shape_solid_round_red_2_4);
            }
        });
        // The watcher fires only on later edits, so the same rule is applied once here to any text
        // already in the field.
        int initialLength = this.cetPhone.getEditText().getText().toString().length();
        this.tvSubmit.setClickable(initialLength == 11);
        this.tvSubmit.setBackgroundResource(initialLength == 11 ? R.drawable.shape_solid_round_red_4 : R.drawable.shape_solid_round_red_2_4);
    }

    public void forwardProtocolUser() {
        // Both agreement methods read the URL from the shared user config. The cast on the next
        // lines throws if the page's context is not a ViewComponent.
        MConfig config = NativeUser.getInstance().getConfig();
        Intent intent = new Intent(getContext(), ActInternalBrowser.class);
        intent.putExtra("url", config.user_agreement_url);
        intent.putExtra("title", "用户协议");
        ((ViewComponent) getContext()).dispatchActivity(intent, 0, null);
    }

    public void forwardProtocolPrivacy() {
        MConfig config = NativeUser.getInstance().getConfig();
        Intent intent = new Intent(getContext(), ActInternalBrowser.class);
        intent.putExtra("url", config.privacy_url);
        intent.putExtra("title", "隐私政策");
        ((ViewComponent) getContext()).dispatchActivity(intent, 0, null);
    }

    public void next() {
        // Returns after a toast without sending anything when the box is unticked.
        if (!this.checkbox.isChecked()) {
            showToast(getResources().getString(R.string.agree_protocol_first));
            return;
        }
        // The number is read once and captured, so edits made during the request do not change the
        // value passed on.
        final String phone = this.cetPhone.getEditText().getText().toString();
        // The blocking loader is shown until one of the two callbacks hides it.
        showForceLoading("");
        this.httpClient.getChangePhoneSend2New(phone, new HttpClientBase.VoidCallback() {
            @Override
            public void onSuccess() {
                PagerEnterNewPhone.this.hideLoading();
                // The new page receives the number under the key "entity".
                Map<String, Serializable> params = new HashMap<>(1);
                params.put("entity", phone);
                PagerEnterNewPhone.this.dispatchPager(PagerCheckNewSmsCode.class, 0, params, null);
            }

            @Override
            public boolean onError(ClientError error) {
                PagerEnterNewPhone.this.hideLoading();
                // Beyond hiding the loader, the error callback returns false, and the page stays
                // where it is.
                return false;
            }
        });
    }
}
