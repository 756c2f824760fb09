/*
 * Connects the editor screen to its layout: the constructor looks up twelve required views under
 * the given root by id and stores each in the matching FragEditor field, and unbind sets them all
 * back to null. The fields stay null until construction, and a second unbind throws because the
 * target is dropped on the first.
 */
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

import butterknife.internal.Utils;

public class FragEditor_ViewBinding implements Unbinder {
  public FragEditor target;

  @UiThread
  public FragEditor_ViewBinding(FragEditor target, View source) {
    this.target = target;

    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.editorPanel = Utils.findRequiredViewAsType(source, R.id.editorPanel, "field 'editorPanel'", EditorPanel.class);
    target.cgBottom = Utils.findRequiredViewAsType(source, R.id.cgBottom, "field 'cgBottom'", CheckableGroup.class);
    target.ctvFont = Utils.findRequiredViewAsType(source, R.id.ctvFont, "field 'ctvFont'", CheckTextView.class);
    target.ctvStroke = Utils.findRequiredViewAsType(source, R.id.ctvStroke, "field 'ctvStroke'", CheckTextView.class);
    target.ctvShadow = Utils.findRequiredViewAsType(source, R.id.ctvShadow, "field 'ctvShadow'", CheckTextView.class);
    target.flPickers = Utils.findRequiredViewAsType(source, R.id.flPickers, "field 'flPickers'", FrameLayout.class);
    target.llShadow = Utils.findRequiredViewAsType(source, R.id.llShadow, "field 'llShadow'", LinearLayout.class);
    target.sbOpacity = Utils.findRequiredViewAsType(source, R.id.sbOpacity, "field 'sbOpacity'", SeekBar.class);
    target.llStroke = Utils.findRequiredViewAsType(source, R.id.llStroke, "field 'llStroke'", LinearLayout.class);
    target.sbStroke = Utils.findRequiredViewAsType(source, R.id.sbStroke, "field 'sbStroke'", SeekBar.class);
    target.flSeekBar = Utils.findRequiredViewAsType(source, R.id.flSeekBar, "field 'flSeekBar'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragEditor target = this.target;
    // A null target means unbind already ran; no field is touched in that case.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the fragment's view fields are null, so its checkReady reports false because
    // editorPanel is gone.
    target.ivBg = null;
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
