/*
 * Binds a DialogSoundVip to its layout. Four view fields are looked up and assigned, and two
 * clickable views get debouncing listeners that route taps to openVip and playAudio. The views are
 * kept so unbind can detach their listeners, clear the fields and mark itself cleared.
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

public class DialogSoundVip_ViewBinding implements Unbinder {
    public DialogSoundVip target;
    public View viewOpenVip;
    public View viewPlayAudio;

    @UiThread
    public DialogSoundVip_ViewBinding(final DialogSoundVip target, View source) {
        this.target = target;

        View view;
        // A missing id or a wrong view type makes these lookups throw, and the error names the
        // field from the quoted text.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
        target.lavChecked = Utils.findRequiredViewAsType(source, R.id.lavChecked, "field 'lavChecked'", LottieAnimationView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnCancel, "method 'openVip'");
        this.viewOpenVip = view;
        view.setOnClickListener(new VipOpenVipClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.fplAudioPlay, "method 'playAudio'");
        this.viewPlayAudio = view;
        view.setOnClickListener(new VipPlayAudioClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogSoundVip target = this.target;
        // target is null only after an earlier unbind, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivIcon = null;
        target.ivPlay = null;
        target.lavChecked = null;
        target.tvName = null;

        // Detaching the listeners stops later taps on these views from reaching the dialog once it
        // is unbound.
        this.viewOpenVip.setOnClickListener(null);
        this.viewOpenVip = null;

        this.viewPlayAudio.setOnClickListener(null);
        this.viewPlayAudio = null;

        this.target = null;
    }
}
