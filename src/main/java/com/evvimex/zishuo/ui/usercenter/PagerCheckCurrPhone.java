/*
 * First page of the phone-change flow: it shows the signed-in user's current number as read-only
 * and lets the user request an SMS code for it. onSetupView styles the title, fills in the number,
 * hides the code row and relabels the submit button. getSmsCode needs onSetupView to have created
 * presenter. It checks the protocol checkbox, blocks the screen with a loading view and calls
 * getChangePhoneSend2Current. On success it moves on to PagerCheckCurrSmsCode, and on failure it
 * shows a toast.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.custom.text.ClearableEditText;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalPagerBase;
import com.evvimex.zishuo.model.MConfig;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.webview.ActInternalBrowser;
import com.evvimex.zishuo.widget.AppTitleBar;

import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.http.SignUpHttpClient;
import unnamed.ViewUtils;

public class PagerCheckCurrPhone extends LocalPagerBase {

  /**
   * These views must be bound before onSetupView runs, since it uses them directly.
   */
  public AppTitleBar titleBar;
  public TextView tvDesc;
  public ClearableEditText cetPhone;
  public ClearableEditText cetSmsCode;
  public View vLine2;
  public TextView tvGetCode;
  public CheckBox checkbox;
  public TextView tvSubmit;
  public TextView tvProtocolUser;
  public TextView tvProtocolPrivacy;

  @Override
  public int bindLayout() {
    return R.layout.layout_current_phone;
  }

  public SignUpHttpClient presenter;

  @Override
  public void onSetupView(@NonNull View parent, @Nullable Bundle state) {
    super.onSetupView(parent, state);

    presenter = new SignUpHttpClient(this);

    titleBar.getTitle().setTextColor(Color.WHITE);
    titleBar.setTitle("更换绑定手机");

    tvDesc.setText("验证当前手机号");
    // Turning off both kinds of focus keeps the prefilled number from being edited through the
    // keyboard.
    cetPhone.getEditText().setFocusable(false);
    cetPhone.getEditText().setFocusableInTouchMode(false);
    // NativeUser's getUser() must return a non-null user here.
    cetPhone.getEditText().setText(NativeUser.getInstance().getUser().mobilePhoneNumber);

    tvSubmit.setBackgroundResource(R.drawable.selector_m_red);
    tvSubmit.setText("获取验证码");

    // The code field, its divider and the get-code button stay hidden, since this page only
    // confirms the current number.
    cetSmsCode.setVisibility(View.GONE);
    vLine2.setVisibility(View.GONE);
    tvGetCode.setVisibility(View.GONE);

    addCallback(new ComponentCallback() {
      @Override
      public boolean dispatchEvent(@NonNull MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
          // hide the keyboard when touching outside the input views
          if (!ViewUtils.isPointInAnyView(event.getX(), event.getY(), new View[] {cetPhone,
            cetSmsCode, tvGetCode})) {
            SystemKits.hideKeyboard(getAppContext(), titleBar);
          }
        }
        return false;
      }
    });
  }

  public void getSmsCode() {
    // If the protocol checkbox is not ticked, no request is sent and a toast with
    // R.string.user_protocol is shown instead.
    if (!checkbox.isChecked()) {
      showToast(getResources().getString(R.string.user_protocol));
      return;
    }
    // Both callbacks call hideLoading, so the forced loading view is removed however the request
    // ends.
    showForceLoading("");
    presenter.getChangePhoneSend2Current(new HttpClientBase.VoidCallback() {
      @Override
      public boolean onError(ClientError error) {
        hideLoading();
        showToast("获取验证码失败");
        return false;
      }

      @Override
      public void onSuccess() {
        hideLoading();
        dispatchPager(PagerCheckCurrSmsCode.class, 0, null, null);
      }
    });
  }

  /**
   * Opens the config's privacy_url in ActInternalBrowser. getContext() must be a ViewComponent, or the
   * cast throws.
   */
  public void forwardProtocolPrivacy () {
    MConfig mConfig = NativeUser.getInstance().getConfig();
    Intent intent = new Intent(getContext(), ActInternalBrowser.class);
    intent.putExtra("url", mConfig.privacy_url);
    intent.putExtra("title", "隐私政策");
    ((ViewComponent) getContext()).dispatchActivity(intent, 0, null);
  }

  /**
   * Opens the config's user_agreement_url the same way, with the same ViewComponent requirement on
   * getContext().
   */
  public void forwardProtocolUser (){
    MConfig mConfig = NativeUser.getInstance().getConfig();
    Intent intent = new Intent(getContext(), ActInternalBrowser.class);
    intent.putExtra("url", mConfig.user_agreement_url);
    intent.putExtra("title", "用户协议");
    ((ViewComponent) getContext()).dispatchActivity(intent, 0, null);
  }
}
