/*
 * Binds the views of one video page holder to its fields, wires the avatar click, and clears them
 * again. The constructor finds each required view in the given source view. It also keeps the
 * avatar view so that unbind can remove its listener. unbind may run only once: a second call
 * finds target null and throws.
 */
package com.evvimex.zishuo.ui.main.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.ui.video.VideoPlayer;

import butterknife.internal.Utils;

public class AdapterVideoPager$VH_ViewBinding implements Unbinder {

    @UiThread
    public AdapterVideoPager$VH_ViewBinding(final AdapterVideoPager.VH target, View source) {
        this.target = target;

        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", VideoPlayer.class);

        target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);

        // The avatar view is kept in a field because unbind needs it to detach the click listener
        // set below.
        avatarView = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'jumpUc'");
        target.ivAvatar = Utils.castView(avatarView, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        // Avatar clicks go through JumpUcClickListener, which holds the holder and runs its jumpUc
        // behind the click checks.
        avatarView.setOnClickListener(new JumpUcClickListener(this, target));

        target.tvNicky = Utils.findRequiredViewAsType(source, R.id.tv_nicky, "field 'tvNicky'", TextView.class);

        target.tvBrief = Utils.findRequiredViewAsType(source, R.id.tv_brief, "field 'tvBrief'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        AdapterVideoPager.VH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoPlayer = null;
        target.ivLoading = null;
        target.ivAvatar = null;
        target.tvNicky = null;
        target.tvBrief = null;
        avatarView.setOnClickListener((View.OnClickListener) null);
        avatarView = null;
    }

    public AdapterVideoPager.VH target;
    public View avatarView;
}
