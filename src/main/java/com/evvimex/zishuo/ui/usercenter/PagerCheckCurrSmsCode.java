/*
 * Shows a page step that takes an SMS code and sends it through getChangePhoneVerifyCurrentSms,
 * then opens PagerEnterNewPhone on success. It reuses the bind-phone layout but hides the phone
 * field, its divider and the get-code button, so only the code field and submit remain.
 * onSetupView creates the presenter that next uses, so it must run first. The two link methods
 * open the configured agreement or privacy URL in an internal browser.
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

import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.tools.text.TextKits;
import com.evvimex.zishuo.http.SignUpHttpClient;
import unnamed.ViewUtils;

public class PagerCheckCurrSmsCode extends LocalPagerBase {

  /**
   * Created in onSetupView and null before that, so next must not run earlier.
   */
  public SignUpHttpClient presenter;

  public AppTitleBar titleBar;
  public TextView tvDesc;
  public ClearableEditText cetPhone;
  public View vLine1;
  public ClearableEditText cetSmsCode;
  public TextView tvGetCode;
  public TextView tvSubmit;
  public CheckBox checkbox;
  public TextView tvProtocolUser;
  public TextView tvProtocolPrivacy;

  /**
   * Reads the privacy URL from the current config on each call, and casts the context to
   * ViewComponent, so this page must live in such a host.
   */
  public void forwardProtocolPrivacy() {
    MConfig cfg = NativeUser.getInstance().getConfig();
    Intent intent = new Intent(getContext(), ActInternalBrowser.class);
    intent.putExtra("url", cfg.privacy_url);
    intent.putExtra("title", "隐私政策");
    ((ViewComponent) getContext()).dispatchActivity(intent, 0, null);
  }

  /**
   * Same as forwardProtocolPrivacy, but with the user-agreement URL and title.
   */
  public void forwardProtocolUser() {
    MConfig cfg = NativeUser.getInstance().getConfig();
    Intent intent = new Intent(getContext(), ActInternalBrowser.class);
    intent.putExtra("url", cfg.user_agreement_url);
    intent.putExtra("title", "用户协议");
    ((ViewComponent) getContext()).dispatchActivity(intent, 0, null);
  }

  public void next() {
    // The checkbox starts checked in onSetupView, so next stops here with a toast only if the user
    // has unchecked it, and nothing is sent.
    if (!checkbox.isChecked()) {
      showToast(getResources().getString(R.string.agree_protocol_first));
      return;
    }

    // The code is sent as typed, and its length is not checked here, since only the submit view's
    // clickability depends on it.
    String code = cetSmsCode.getEditText().getText().toString();
    // The forced loading shown here is hidden again in both the success and the error callback.
    showForceLoading("");
    presenter.getChangePhoneVerifyCurrentSms(code, new HttpClientBase.VoidCallback() {
      @Override
      public void onSuccess() {
        hideLoading();
        dispatchPager(PagerEnterNewPhone.class, 0, null, null);
      }

      @Override
      public boolean onError(ClientError error) {
        // Hides the loading on failure too and returns false, and the page does not move on.
        hideLoading();
        return false;
      }
    });
  }

  @Override
  public void onSetupView(@NonNull View contentView, @Nullable Bundle state) {
    super.onSetupView(contentView, state);
    presenter = new SignUpHttpClient(this);

    titleBar.getTitle().setTextColor(Color.WHITE);
    titleBar.setTitle("更换绑定手机");
    tvDesc.setText("输入当前手机号的验证码");
    tvSubmit.setText("下一步");

    // These views are hidden because this step only asks for the code and not for a phone number.
    cetPhone.setVisibility(View.GONE);
    vLine1.setVisibility(View.GONE);
    tvGetCode.setVisibility(View.GONE);

    checkbox.setChecked(true);
    // a touch outside the input fields hides the keyboard
    addCallback(new ComponentCallback() {
      @Override
      public boolean dispatchEvent(@NonNull MotionEvent ev) {
        // Only the initial press is tested, with its coordinates compared against the two input
        // fields and the get-code button.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
          float downX = ev.getX();
          float downY = ev.getY();
          boolean inBlock = ViewUtils.isPointInAnyView(downX, downY, new View[]{cetPhone, cetSmsCode, tvGetCode});
          if (!inBlock) {
            SystemKits.hideKeyboard(getAppContext(), titleBar);
          }
        }
        // Returns false for every event, including presses that hid the keyboard.
        return false;
      }
    });

    cetSmsCode.getEditText().addTextChangedListener(new TextKits.TextWatcherCallback() {
      @Override
      public void afterTextChanged(Editable s) {
        // For example, five digits give length 5, so submit is not clickable and gets
        // shape_solid_round_red_2_4, and the sixth digit makes it clickable with
        // shape_solid_round_red_4.
        tvSubmit.setClickable(s.toString().length() == 6);
        tvSubmit.setBackgroundResource(s.toString().length() == 6 ? R.drawable.shape_solid_round_red_4 : R.drawable.shape_solid_round_red_2_4);
      }
    });
  }

  @Override
  public int bindLayout() {
    return R.layout.act_bind_phone;
  }
}
