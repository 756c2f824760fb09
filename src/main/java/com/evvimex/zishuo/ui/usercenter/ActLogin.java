/*
 * Login screen with a looping background video. The WeChat button goes through SocialLoginHelper,
 * and the phone option opens ActLoginBySmsCode for request 101. Both paths end in onResult(true),
 * which posts analytics for new users, refreshes the login state and finishes. In the same call
 * onResult may open ActUserIdentify and, for non-VIP users, clear cached style data.
 */
package com.evvimex.zishuo.ui.usercenter;

import com.evvimex.zishuo.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelio.tools.Platform;
import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.custom.player.ExoPlayerView;
import com.evvimex.zishuo.CoreApplication;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.NativeUser;

import java.util.HashMap;
import java.util.Map;

import third.analysis.common.Analysis;
import unnamed.AppHelper;
import unnamed.CacheHelper;
import unnamed.LoginVideoListener;
import unnamed.PrefsEditor;
import unnamed.SocialLoginHelper;
import unnamed.TransitionAnim;

@TransitionAnim(entry = R.anim.bottom_in, exit = R.anim.bottom_out)
public class ActLogin extends LocalActivityBase implements SocialLoginHelper.LoginCallback {

    /**
     * Created with this activity as its LoginCallback, so its results arrive in onResult.
     */
    public SocialLoginHelper loginHelper;

    public ExoPlayerView videoPlayer;

    public CheckBox checkbox;

    public TextView tvWechat;
    public TextView tvPhone;
    public TextView tvLoginByWechat;
    public TextView tvLoginByPhone;

    public ImageView ivClose;

    public long enterTime;

    /**
     * An asset: URI handed to the player in setupView.
     */
    public String videoUrl = "asset://zishuo_login_video.mp4";

    @Override
    public int getLayoutRes() {
        return R.layout.act_login;
    }

    @Override
    public void preCreate(Bundle state) {
        super.preCreate(state);
        applyFlags(512, 16);
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        superCalled = true;

        loginHelper = new SocialLoginHelper(this, this);

        // The login-type checks below read NativeUser after this clear. When getLoginType is
        // neither "wechat" nor "phone", neither branch runs and both hint views keep the
        // visibility set by the layout.
        NativeUser.getInstance().clear();
        checkLoginState(false);
        if ("wechat".equals(NativeUser.getInstance().getLoginType())){
            tvLoginByWechat.setVisibility(View.VISIBLE);
            tvLoginByPhone.setVisibility(View.GONE);
        } else if ("phone".equals(NativeUser.getInstance().getLoginType())) {
            tvLoginByPhone.setVisibility(View.VISIBLE);
            tvLoginByWechat.setVisibility(View.GONE);
        }

        // The video loops from an asset, and dispatchResume restarts it whenever it is not playing.
        ExoPlayerView.setAlertEnable(false);
        videoPlayer.bindActivity(this);
        videoPlayer.setLoop(true);
        videoPlayer.setProgressUiInterval(true);
        videoPlayer.setMonitor(new LoginVideoListener(this));
        videoPlayer.setDataSource(videoUrl);
    }

    public void loginByPhone() {
        // Request 101 is matched in dispatchActivityResult, where a successful SMS login ends up in
        // onResult(true).
        dispatchActivity(ActLoginBySmsCode.class,  101, null);
    }

    public void loginByWx() {
        // WeChat login is refused until the protocol checkbox is ticked. The phone path checks its
        // own checkbox in ActLoginBySmsCode.
        if (!checkbox.isChecked()){
            showToast(getString(R.string.agree_protocol_first));
            return;
        }

        loginHelper.startSocialLogin(Platform.Wechat);
        // Posted right after the login starts, so it counts button taps whatever the login result.
        postEvent("login_wechat", "统计：点击登录弹框的“微信登录”按钮次数", null);
    }

    public void protocolUser() {
        AppHelper.openUrl(this,NativeUser.getInstance().getConfig().user_agreement_url);
    }

    public void protocolPrivacy() {
        AppHelper.openUrl(this,NativeUser.getInstance().getConfig().privacy_url);
    }

    /**
     * Reached from SocialLoginHelper and from dispatchActivityResult after an SMS login. On failure nothing
     * happens.
     */
    @Override
    public void onResult(boolean success) {
        if (success){
            // New users get three events: a first-login event, "__register" and "__login". The
            // last two carry the user's userNo as "userid".
            if (NativeUser.getInstance().getUser().isNewbie){
                postEvent("login_newWechatUser_success", "统计：新的微信号首次“微信登录”成功次数", null);
                if (NativeUser.getInstance().getUser().isNewbie){
                    Map<String , String> extraParams = new HashMap<>();
                    extraParams.put("userid", String.valueOf(NativeUser.getInstance().getUser().userNo));
                    Analysis.postEvent("__register", extraParams);
                }
                Map<String , String> extraParams = new HashMap<>();
                extraParams.put("userid", String.valueOf(NativeUser.getInstance().getUser().userNo));
                Analysis.postEvent("__login", extraParams);
            }

            // finish() does not end this method, so the identify and cache steps below still run
            // in this call.
            checkLoginState(false);
            finish();
        }

        // Opens ActUserIdentify only when all of these hold: bind_mobile is not "0", the user is
        // not identified, ActUserIdentify.skipped is false, and at least 7 days have passed since
        // KEY_LAST_ENTER_TIME. Seven days is 604,800,000 ms. When the key is missing it reads as
        // 0, so the time gap always exceeds that.
        if (success && !"0".equals(NativeUser.getInstance().getConfig().bind_mobile) && !NativeUser.getInstance().getUser().identified && !ActUserIdentify.skipped){
            final long last = ApplicationBase.instance.preferences.getLong("KEY_LAST_ENTER_TIME", 0L);
            if (System.currentTimeMillis() - last >= 7 * 24 * 60 * 60 * 1000){
                dispatchActivity(ActUserIdentify.class, 100, null);
            }
        }

        // For non-VIP users, clears the app cache and removes the four style, audio, background
        // and typeface entries from the "style_json_file" preferences.
        if (success && !NativeUser.getInstance().isVip()){
            CacheHelper.clear(CoreApplication.getInstance());
            new PrefsEditor("style_json_file")
                    .remove("styleInfo")
                    .remove("audioInfo")
                    .remove("bgInfo")
                    .remove("typefaceInfo")
                    .commit();
        }
    }

    public void close() {
        finish();
    }

    @Override
    public void dispatchResume() {
        super.dispatchResume();
        if (!videoPlayer.isPlaying()){
            videoPlayer.start();
        }
    }

    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        super.dispatchActivityResult(requestCode, resultCode, data);
        // onResult(true) runs only for RESULT_OK on request 101 with the boolean extra "id" set.
        // ActLoginBySmsCode.onResult sets that extra on success.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    if (data.getBooleanExtra("id", false)) {
                        onResult(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
