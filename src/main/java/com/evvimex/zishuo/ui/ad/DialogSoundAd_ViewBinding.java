/*
 * Connects a DialogSoundAd to its inflated layout. The constructor assigns the dialog's four view
 * fields and attaches a debouncing click listener to each of the open-VIP, look-ad and audio-play
 * views. It keeps those views so unbind can later detach their listeners, clear the fields and
 * mark the binding cleared; unbind may run only once.
 */
package com.evvimex.zishuo.ui.ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class DialogSoundAd_ViewBinding implements Unbinder {
    public DialogSoundAd target;
    public View viewOpenVip;
    public View viewLookAd;
    public View viewPlayAudio;

    @UiThread
    public DialogSoundAd_ViewBinding(final DialogSoundAd target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
        target.lavChecked = Utils.findRequiredViewAsType(source, R.id.lavChecked, "field 'lavChecked'", LottieAnimationView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        // Each clickable view is kept in a field only so unbind can clear its listener later.
        view = Utils.findRequiredView(source, R.id.tvOpenVip, "method 'openVip'");
        this.viewOpenVip = view;
        view.setOnClickListener(new AdOpenVipClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tvLookAD, "method 'lookAd'");
        this.viewLookAd = view;
        view.setOnClickListener(new AdLookAdClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.fplAudioPlay, "method 'playAudio'");
        this.viewPlayAudio = view;
        view.setOnClickListener(new AdPlayAudioClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogSoundAd target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivIcon = null;
        target.ivPlay = null;
        target.lavChecked = null;
        target.tvName = null;

        // Clearing the listeners drops each view's reference to its listener, and through it to
        // the dialog.
        this.viewOpenVip.setOnClickListener(null);
        this.viewOpenVip = null;

        this.viewLookAd.setOnClickListener(null);
        this.viewLookAd = null;

        this.viewPlayAudio.setOnClickListener(null);
        this.viewPlayAudio = null;

        this.target = null;
    }
}
