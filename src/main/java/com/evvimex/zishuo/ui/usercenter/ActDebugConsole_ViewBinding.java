/*
 * Assigns ActDebugConsole's view fields from its layout and wires the forward_uri view to a
 * debounced listener that ends in forwardUri. The constructor does the lookups, and the
 * one-argument form searches the activity's decor view. unbind clears the fields and the listener
 * once, and throws if it is called again.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.selnelio.ui.custom.switchbutton.SlideSwitchView;
import com.evvimex.zishuo.widget.AppTitleBar;

import butterknife.internal.Utils;

public class ActDebugConsole_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses that null to detect a second call.
   */
  public ActDebugConsole console;

  /**
   * Kept only so that unbind can detach its listener, because the forward_uri view has no field in
   * the activity.
   */
  public View forwardView;

  @UiThread
  public ActDebugConsole_ViewBinding(ActDebugConsole console) {
    // Views are searched under the window's decor view, so the layout must be inflated before this
    // runs.
    this(console, console.getWindow().getDecorView());
  }

  @UiThread
  public ActDebugConsole_ViewBinding(final ActDebugConsole console, View source) {
    this.console = console;

    console.tvBuild = Utils.findRequiredViewAsType(source, R.id.tv_build, "field 'tvBuild'", TextView.class);
    console.switchLang = Utils.findRequiredViewAsType(source, R.id.switch_lang, "field 'switchLang'", SlideSwitchView.class);
    console.switchReport = Utils.findRequiredViewAsType(source, R.id.switch_report, "field 'switchReport'", SlideSwitchView.class);
    console.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", AppTitleBar.class);
    console.rgSwitcher = Utils.findRequiredViewAsType(source, R.id.rg_switcher, "field 'rgSwitcher'", RadioGroup.class);
    console.etToken = Utils.findRequiredViewAsType(source, R.id.et_token, "field 'etToken'", TextView.class);
    console.etHost = Utils.findRequiredViewAsType(source, R.id.et_host, "field 'etHost'", EditText.class);
    console.hostContainer = Utils.findRequiredViewAsType(source, R.id.host_container, "field 'hostContainer'", ViewGroup.class);
    console.llReport = Utils.findRequiredViewAsType(source, R.id.ll_report, "field 'llReport'", LinearLayout.class);
    console.etReportDomain = Utils.findRequiredViewAsType(source, R.id.et_report_domain, "field 'etReportDomain'", EditText.class);
    View view;
    // The message names only the method because this view is not assigned to any activity field.
    view = Utils.findRequiredView(source, R.id.forward_uri, "method 'forwardUri'");
    forwardView = view;
    view.setOnClickListener(new ForwardUriClickListener(this, console));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActDebugConsole console = this.console;
    if (console == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling console before clearing the fields makes a repeated unbind throw instead of clearing
    // a second time.
    this.console = null;

    console.tvBuild = null;
    console.switchLang = null;
    console.switchReport = null;
    console.titleBar = null;
    console.rgSwitcher = null;
    console.etToken = null;
    console.etHost = null;
    console.hostContainer = null;
    console.llReport = null;
    console.etReportDomain = null;

    forwardView.setOnClickListener(null);
    forwardView = null;
  }
}
