/*
 * A debug settings screen that shows the version, build, channel and push device token. It lets
 * the user pick a server mode, a custom host and report domain, the recognition language, and
 * whether analytics reporting runs. The two switches write to AppConfig and save at once. Mode,
 * host and report domain are held on screen until the title bar's option runs
 * ConsoleTitleCallback, which calls validateAndSave, then stores the mode, saves and finishes.
 * onCheckedChanged records the chosen radio button in mode and shows the host and report inputs
 * only for the custom mode.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.selnelio.dao.DebugConfig;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.ui.custom.switchbutton.SlideSwitchView;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.conf.AppConfig;
import com.evvimex.zishuo.conf.NativeData;
import com.evvimex.zishuo.widget.AppTitleBar;

import third.common.ThirdHelper;

import third.analysis.common.Analysis;
import unnamed.AppHelper;
import com.evvimex.zishuo.conf.AppMeta;
import third.push.um.UMPush;
import unnamed.StringHelper;
import unnamed.TextHelper;
import com.selnelio.ui.custom.bar.TitleBar;

public class ActDebugConsole extends LocalActivityBase implements RadioGroup.OnCheckedChangeListener {

    public TextView tvBuild;

    public SlideSwitchView switchLang;

    public SlideSwitchView switchReport;

    public AppTitleBar titleBar;

    public RadioGroup rgSwitcher;

    public TextView etToken;

    public EditText etHost;

    public ViewGroup hostContainer;

    public LinearLayout llReport;

    public EditText etReportDomain;

    /**
     * appConfig, debugConfig and mode are filled in setupView; mode holds the pending choice until
     * the title bar option saves it.
     */
    public AppConfig appConfig;
    public DebugConfig debugConfig;
    public int mode;

    public int checkedIndex = -1;
    public String tokenText = "";
    public String hostText = "";
    public String reportDomainText = "";

    @Override
    public int getLayoutRes() {
        return R.layout.act_debug_console;
    }

    @Override
    public void preLoad(Bundle state) {
        super.preLoad(state);
        applyFlagMask(new int[]{512});
    }

    @Override
    public void setupView(Bundle state) {
        superCalled = true;

        //版本信息
        tvBuild.setText(StringHelper.newBuilder("Version ")
                .append(AppMeta.getVersionName())
                .append("(build ")
                .append(AppMeta.getBuildVersion())
                .append(")")
                .append("\nChannel ")
                .append(ThirdHelper.getChannel())
                .toString());

        titleBar.setMajorColor(Color.BLACK);
        titleBar.setBack(getResources().getDrawable(R.mipmap.ic_back_white), null);
        titleBar.setOptions(null, "完成");
        titleBar.showBottomDecor();
        titleBar.setCallback(new ConsoleTitleCallback(this));
        // The listener is set before the initial check below, so the startup selection also goes
        // through onCheckedChanged and sets the inputs' visibility for the stored mode.
        rgSwitcher.setOnCheckedChangeListener(this);

        appConfig = NativeData.getInstance().getAppConfig();
        debugConfig = NativeData.getInstance().getDebugConfig();
        mode = debugConfig.getMode();

        // The stored mode is used as the radio child index, so the child order in the layout has
        // to match the numbers that onCheckedChanged assigns; for example, a stored 3 checks the
        // fourth child.
        checkedIndex = mode;
        rgSwitcher.check(rgSwitcher.getChildAt(checkedIndex).getId());
        etHost.setText(debugConfig.getCustomHost().trim());
        etToken.setText(tokenText = UMPush.getDeviceToken(getAppContext()).trim());
        etReportDomain.setText(reportDomainText = debugConfig.getCustomReportDomain().trim());

        // Any stored language other than en leaves the switch off, and turning the switch off
        // stores cn.
        switchLang.setChecked("en".equals(appConfig.getRecognizeLang()));
        switchLang.setOnChangeListener((s, isChecked) -> {
            appConfig.setRecognizeLang(isChecked ? "en" : "cn");
            NativeData.save();
        });

        switchReport.setChecked(appConfig.isReportEnable());
        // Reporting is opened or closed before the flag is saved, so the change takes effect
        // without reopening the screen.
        switchReport.setOnChangeListener((s, isChecked) -> {
            if (isChecked) Analysis.open(); else Analysis.close();
            appConfig.setReportEnable(isChecked);
            NativeData.save();
        });
    }

    public void forwardUri() {
        AppHelper.openUrl(this, etHost.getText().toString().trim());
    }

    /**
     * Every requested theme is replaced by AppTheme.
     */
    @Override
    public void setTheme(int resid) {
        super.setTheme(R.style.AppTheme);
    }

    /**
     * Empty text counts as valid and clears the custom value. The report domain is checked only
     * after the host passes, so at most one alert is shown. Returns true only when both pass;
     * nothing is written to storage here.
     */
    public static boolean validateAndSave(ActDebugConsole act) {
        boolean success = false;
        String hostText = act.etHost.getText().toString().trim();

        if (TextUtils.isEmpty(hostText) || TextHelper.checkWebLink(hostText)) {
            NativeData.getInstance().getDebugConfig().setCustomHost(hostText);

            String reportText = act.etReportDomain.getText().toString().trim();
            if (TextUtils.isEmpty(reportText) || TextHelper.checkWebLink(reportText)) {
                NativeData.getInstance().getDebugConfig().setCustomReportDomain(reportText);
                success = true;
            } else {
                SimpleAlertDialog.createWithForceButton(act, "无效域名", "确定").showDialog();
            }
        } else {
            SimpleAlertDialog.createWithForceButton(act, "无效地址", "确定").showDialog();
        }

        return success;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Both inputs are hidden first so that only the custom button shows them; an id outside
        // the four cases leaves mode unchanged and both inputs hidden.
        hostContainer.setVisibility(View.GONE);
        llReport.setVisibility(View.GONE);

        switch (checkedId) {
            case R.id.rb_mode_custom:
                mode = 3;
                hostContainer.setVisibility(View.VISIBLE);
                llReport.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_mode_test:
                mode = 1;
                break;
            case R.id.rb_mode_dev:
                mode = 2;
                break;
            case R.id.rb_mode_release:
                mode = 0;
                break;
        }
    }

    /**
     * The title bar's "完成" option: saves host, report domain and mode when they check out, then
     * closes the console.
     */
    public static class ConsoleTitleCallback extends TitleBar.EmptyCallback {
        public final ActDebugConsole console;

        public ConsoleTitleCallback(ActDebugConsole console) {
            this.console = console;
        }

        @Override
        public void onClickOption() {
            // The mode is written only after both text values pass, and NativeData.save then
            // persists the host, domain and mode together.
            if (validateAndSave(console)) {
                console.debugConfig.setMode(console.mode);
                NativeData.save();
                console.performFinish();
            }
        }
    }
}
