/*
 * Looks up the style panel's container, font list, color list and import-texture label by id in
 * the inflated layout, and fails if any is missing or of the wrong type. It stores them in
 * FragStylePicker's fields. unbind nulls those same fields and throws if the binding was already
 * cleared. FragStylePicker's animation callbacks check rvFonts for null because of this.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.recycler.DragRefreshRecyclerView;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class FragStylePicker_ViewBinding implements Unbinder {
  public FragStylePicker target;

  @UiThread
  public FragStylePicker_ViewBinding(FragStylePicker target, View source) {
    this.target = target;

    target.llPickers = Utils.findRequiredViewAsType(source, R.id.ll_pickers, "field 'llPickers'", LinearLayout.class);
    target.rvFonts = Utils.findRequiredViewAsType(source, R.id.rv_fonts, "field 'rvFonts'",
        DragRefreshRecyclerView.class);
    target.rvColors = Utils.findRequiredViewAsType(source, R.id.rv_colors, "field 'rvColors'",
        RecyclerViewWrapper.class);
    target.tvImportTexture = Utils.findRequiredViewAsType(source, R.id.tv_import_texture, "field 'tvImportTexture'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragStylePicker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second unbind call fails at the check above.
    this.target = null;

    target.llPickers = null;
    target.rvFonts = null;
    target.rvColors = null;
    target.tvImportTexture = null;
  }
}
