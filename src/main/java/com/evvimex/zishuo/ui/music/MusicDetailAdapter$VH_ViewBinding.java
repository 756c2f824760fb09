/*
 * Wires one music row. Each view is looked up by id and stored on the holder. The confirm and clip
 * views also get debounced click listeners that lead to jumpPreview and showClipDialog. unbind
 * undoes all of this and may run only once.
 */
package com.evvimex.zishuo.ui.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

/** Binds the holder's views and click handlers. */
public class MusicDetailAdapter$VH_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and nulled by unbind; a null value means the bindings are already
     * gone.
     */
    public MusicDetailAdapter.VH holder;

    @UiThread
    public MusicDetailAdapter$VH_ViewBinding(MusicDetailAdapter.VH holder, View view) {
        this.holder = holder;
        View view2;
        holder.ivCover = Utils.findRequiredViewAsType(view, R.id.ivCover, "field 'ivCover'", ImageView.class);
        holder.ivCoverOpera = Utils.findRequiredViewAsType(view, R.id.ivCoverOpera, "field 'ivCoverOpera'", ImageView.class);
        holder.tvName = Utils.findRequiredViewAsType(view, R.id.tvName, "field 'tvName'", TextView.class);
        holder.tvSinger = Utils.findRequiredViewAsType(view, R.id.tvSinger, "field 'tvSinger'", TextView.class);
        holder.tvDuration = Utils.findRequiredViewAsType(view, R.id.tvDuration, "field 'tvDuration'", TextView.class);
        // The confirm view is also kept in confirmView so that unbind can remove its click
        // listener later; the clip view below is handled the same way.
        view2 = Utils.findRequiredView(view, R.id.tvConfirm, "field 'tvConfirm' and method 'jumpPreview'");
        holder.tvConfirm = Utils.castView(view2, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
        confirmView = view2;
        view2.setOnClickListener(new JumpPreviewClickListener(this.holder));
        view2 = Utils.findRequiredView(view, R.id.tvClip, "field 'tvClip' and method 'showClipDialog'");
        holder.tvClip = Utils.castView(view2, R.id.tvClip, "field 'tvClip'", TextView.class);
        clipView = view2;
        view2.setOnClickListener(new ClipDialogClickListener(this.holder));
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicDetailAdapter.VH target = this.holder;
        // A second unbind finds holder null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        target.ivCover = null;
        target.ivCoverOpera = null;
        target.tvName = null;
        target.tvSinger = null;
        target.tvDuration = null;
        target.tvConfirm = null;
        target.tvClip = null;
        // Listeners are detached before the references are dropped, so the views stop pointing at
        // listeners that reference the holder.
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
        this.clipView.setOnClickListener(null);
        this.clipView = null;
    }

    /**
     * Assigned in the constructor; unbind calls methods on both, so it relies on construction
     * having finished.
     */
    public View confirmView;
    public View clipView;
}
