/*
 * Binds rvVoice of a FragPreviewVoice from the source view when constructed and nulls it on
 * unbind. unbind may be called only once.
 */
package com.evvimex.zishuo.ui.videomake.preview.voice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class FragPreviewVoice_ViewBinding implements Unbinder {
  public FragPreviewVoice target;

  @UiThread
  public FragPreviewVoice_ViewBinding(FragPreviewVoice target, View source) {
    this.target = target;

    // Fails with the quoted field name if rv_voice is missing from source or is not a
    // RecyclerViewWrapper.
    target.rvVoice = Utils.findRequiredViewAsType(source, R.id.rv_voice, "field 'rvVoice'",
            RecyclerViewWrapper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragPreviewVoice target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null){
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rvVoice = null;
  }
}
