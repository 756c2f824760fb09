/*
 * Opens the recording screen and hosts the recorder fragment inside it. openRecorder chooses what
 * to send: with pendingText2Audio set, it launches at once with only that flag. Otherwise it
 * requires login, then resolves a style and launches with the prompt id and that style. The style
 * is null when styleId is empty, a default style when findDefaultStyle knows the id, and otherwise
 * one fetched over HTTP behind a forced loading indicator. setupView reads these arguments back
 * under the same keys, passes them to a new FragRecorder, and sizes and fills the tip bar from the
 * user's config.
 */
package com.evvimex.zishuo.ui.videomake.record;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.data.KeyValuePair;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.MConfig;
import com.evvimex.zishuo.model.MStyle;
import com.evvimex.zishuo.model.NativeUser;

import unnamed.AppHelper;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.http.PreviewHttpClient;
import unnamed.TransitionAnim;
import unnamed.TypeNames;
import unnamed.ViewUtils;

/**
 * Desc: 录制
 **/

@TypeNames(value = "USER")
@TransitionAnim(entry = R.anim.activity_zoom_in, exit = R.anim.activity_zoom_out)
public class ActRecorder extends LocalActivityBase {

    /**
     * Tip bar set by ActRecorder_ViewBinding; setupView gives it the status bar's height and shows
     * it only when the config has a home notification.
     */
    public TextView tvTips;

    /**
     *
     * @param host       启动录制页的页面
     * @param styleId    风格ID
     * @param promptId   提词版ID
     * @param pendingText2Audio    true：需要弹出语音输入  false：不需要
     */
    public static void openRecorder(@NonNull ViewComponent host, String styleId, String promptId, boolean pendingText2Audio) {

        // This path sends neither "id" nor "entity", so setupView reads null for both and builds a
        // FragRecorder with no style or prompt id; the login step below is not run.
        if (pendingText2Audio) {
            host.dispatchActivityWithArgs(ActRecorder.class, 0, null,
                    new KeyValuePair<>("KEY_SHOW_TEXT2AUDIO", pendingText2Audio));
            return;
        }

        // Used by all three success branches below; the keys "id" and "entity" must match the ones
        // setupView reads.
        ValueCallback<MStyle> styleCallback = styleEntity -> {
            host.dispatchActivityWithArgs(ActRecorder.class, 0, null,
                    new KeyValuePair<>("id", promptId),
                    new KeyValuePair<>("entity", styleEntity));
        };
        // Nothing is launched when ok is false.
        AppHelper.requireLoginWithCallback(host, (ok) -> {
                    if (ok) {
                        if (TextUtils.isEmpty(styleId)) {
                            styleCallback.onReceiveValue(null);
                        } else {
                            // A style known locally is used directly, with no network request.
                            if (MStyle.findDefaultStyle(styleId) != null) {
                                styleCallback.onReceiveValue(MStyle.findDefaultStyle(styleId));
                            } else {
                                // The loading indicator shown here is hidden in both callbacks
                                // below.
                                host.showForceLoading("");
                                new PreviewHttpClient(host)
                                        .getStyleById(styleId, new HttpClientBase.PojoCallback<MStyle>() {
                                            @Override
                                            public boolean onError(ClientError error) {
                                                // On error the recorder is not opened.
                                                host.hideLoading();
                                                return false;
                                            }

                                            @Override
                                            public void onSuccess(@NonNull MStyle e) {
                                                host.hideLoading();
                                                styleCallback.onReceiveValue(e);
                                            }
                                        });

                            }

                        }
                    }
                }

        );
    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_recorder;
    }

    @Override
    public void preLoad(Bundle savedInstanceState) {
        super.preLoad(savedInstanceState);
        applyFlags(1);
        setContentPadding(false);
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        superCalled = true;

        // Makes the tip bar exactly as tall as the status bar.
        tvTips.getLayoutParams().height = SystemKits.getStatusBarHeight(getAppContext());

        String promptId = getArgument("id");
        MStyle styleEntity = getArgument("entity");
        // Defaults to false when the argument is absent, as it is on the login path of
        // openRecorder.
        boolean pendingText2Audio = getArgument("KEY_SHOW_TEXT2AUDIO", false);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragRecorder recorder = new FragRecorder();
        recorder.style = styleEntity;
        recorder.promptId = promptId;
        recorder.pendingText2Audio = pendingText2Audio;
        // commitNowAllowingStateLoss runs the transaction synchronously and does not throw after
        // state is saved, so the fragment is attached before setupView goes on.
        transaction.add(R.id.recorder_fragment_contaniner, recorder)
                .commitNowAllowingStateLoss();

        ViewUtils.setStatusBarLightMode(getWindow(), true);

        MConfig mConfig = NativeUser.getInstance().getConfig();
        tvTips.setVisibility(TextUtils.isEmpty(mConfig.home_notification) ? View.GONE : View.VISIBLE);
        tvTips.setText(mConfig.home_notification);
        // This call overrides the one above; light mode is on only when a notification is shown.
        ViewUtils.setStatusBarLightMode(getWindow(), !TextUtils.isEmpty(mConfig.home_notification));
    }

    /**
     * The record theme is applied whatever resid is passed.
     */
    @Override
    public void setTheme(int resid) {
        super.setTheme(R.style.AppTheme_Record);
    }

}
