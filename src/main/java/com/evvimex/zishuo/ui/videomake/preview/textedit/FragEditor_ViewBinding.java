package com.evvimex.zishuo.ui.videomake.preview.textedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;

import com.selnelio.ui.custom.checked.CheckTextView;
import com.selnelio.ui.custom.checked.CheckableGroup;
import com.evvimex.zishuo.R;

import unnamed.ViewBinder2;

public class FragEditor_ViewBinding implements Unbinder {
  public FragEditor target;

  @UiThread
  public FragEditor_ViewBinding(FragEditor target, View source) {
    this.target = target;

    // Each field here must match an @BindView field in FragEditor. A new view field needs a line
    // here and one in unbind.
    target.ivBg = (ImageView) ViewBinder2.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", "android.widget.ImageView");
    target.editorPanel = (EditorPanel) ViewBinder2.findRequiredViewAsType(source, R.id.editorPanel, "field 'editorPanel'", "com.evvimex.zishuo.ui.videomake.preview.textedit.EditorPanel");
    target.cgBottom = (CheckableGroup) ViewBinder2.findRequiredViewAsType(source, R.id.cgBottom, "field 'cgBottom'", "com.selnelio.ui.custom.checked.CheckableGroup");
    target.ctvFont = (CheckTextView) ViewBinder2.findRequiredViewAsType(source, R.id.ctvFont, "field 'ctvFont'", "com.selnelio.ui.custom.checked.CheckTextView");
    target.ctvStroke = (CheckTextView) ViewBinder2.findRequiredViewAsType(source, R.id.ctvStroke, "field 'ctvStroke'", "com.selnelio.ui.custom.checked.CheckTextView");
    target.ctvShadow = (CheckTextView) ViewBinder2.findRequiredViewAsType(source, R.id.ctvShadow, "field 'ctvShadow'", "com.selnelio.ui.custom.checked.CheckTextView");
    target.flPickers = (FrameLayout) ViewBinder2.findRequiredViewAsType(source, R.id.flPickers, "field 'flPickers'", "android.widget.FrameLayout");
    target.llShadow = (LinearLayout) ViewBinder2.findRequiredViewAsType(source, R.id.llShadow, "field 'llShadow'", "android.widget.LinearLayout");
    target.sbOpacity = (SeekBar) ViewBinder2.findRequiredViewAsType(source, R.id.sbOpacity, "field 'sbOpacity'", "android.widget.SeekBar");
    target.llStroke = (LinearLayout) ViewBinder2.findRequiredViewAsType(source, R.id.llStroke, "field 'llStroke'", "android.widget.LinearLayout");
    target.sbStroke = (SeekBar) ViewBinder2.findRequiredViewAsType(source, R.id.sbStroke, "field 'sbStroke'", "android.widget.SeekBar");
    target.flSeekBar = (FrameLayout) ViewBinder2.findRequiredViewAsType(source, R.id.flSeekBar, "field 'flSeekBar'", "android.widget.FrameLayout");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragEditor target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    // Once editorPanel is null, checkReady returns false and onFontStyleChanged does nothing.
    target.editorPanel = null;
    target.cgBottom = null;
    target.ctvFont = null;
    target.ctvStroke = null;
    target.ctvShadow = null;
    target.flPickers = null;
    target.llShadow = null;
    target.sbOpacity = null;
    target.llStroke = null;
    target.sbStroke = null;
    target.flSeekBar = null;
  }
}
