/*
 * Binds the views of a preview menu layout to a FragPreviewMenu and later releases them. The
 * constructor looks up each required view in the source tree and stores it on the target's fields.
 * It also attaches a debouncing click listener to nine clickable views, and each listener routes
 * its click through an ActionRunner that calls back into the target. The binding keeps its own
 * reference to every clickable view so that unbind() can detach those listeners. unbind() may
 * succeed only once per binding, because it clears the target reference first and a second call
 * then throws.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.icon.IconView;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class FragPreviewMenu_ViewBinding implements Unbinder {
    /**
     * Null after unbind; it also serves as the already-unbound marker tested at the start of
     * unbind.
     */
    public FragPreviewMenu target;

    /**
     * Each View field below holds a view that received a click listener, kept so unbind can detach
     * it.
     */
    public View bgDirectionView;

    public View playView;

    public View styleView;

    public View voiceView;

    public View musicView;

    public View backgroundView;

    public View editTextView;

    public View stickerView;

    public View useVipView;

    /**
     * Must run on the UI thread. If any required ID is absent from source, ButterKnife's lookup
     * throws, leaving the target partly bound.
     */
    @UiThread
    public FragPreviewMenu_ViewBinding(final FragPreviewMenu target, View source) {
        this.target = target;

        // Reused for each clickable view: the view is found untyped, then cast into the target's
        // field, remembered here, and given its listener.
        View view;
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
        // The description string is used only in the error message when the lookup fails.
        view = Utils.findRequiredView(source, R.id.iv_bg_direction, "field 'ivBgDirection' and method 'switchVideoBgDirection'");
        target.ivBgDirection = Utils.castView(view, R.id.iv_bg_direction, "field 'ivBgDirection'", ImageView.class);
        bgDirectionView = view;
        // Each listener keeps the target, not this binding. A click calls the target's
        // switchVideoBgDirection via an ActionRunner gated by checkLightClick.
        view.setOnClickListener(new FragPreviewMenu_ViewBinding$BgDirectionClickListener(this, target));
        target.llAlpha = Utils.findRequiredViewAsType(source, R.id.ll_alpha, "field 'llAlpha'", LinearLayout.class);
        target.seekBarAlpha = Utils.findRequiredViewAsType(source, R.id.seek_bar_alpha, "field 'seekBarAlpha'", SeekBar.class);
        target.clProgressVip = Utils.findRequiredViewAsType(source, R.id.cl_progress_vip, "field 'clProgressVip'", ConstraintLayout.class);
        target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'switchPlay'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        playView = view;
        view.setOnClickListener(new FragPreviewMenu_ViewBinding$PlayClickListener(this, target));
        target.seekBarProgress = Utils.findRequiredViewAsType(source, R.id.seek_bar_progress, "field 'seekBarProgress'", SeekBar.class);
        target.tvCurrDuration = Utils.findRequiredViewAsType(source, R.id.tv_curr_duration, "field 'tvCurrDuration'", TextView.class);
        target.tvTotalDuration = Utils.findRequiredViewAsType(source, R.id.tv_total_duration, "field 'tvTotalDuration'", TextView.class);
        target.llVip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'llVip'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_style, "field 'ivStyle' and method 'showStyleFragment'");
        target.ivStyle = Utils.castView(view, R.id.iv_style, "field 'ivStyle'", IconView.class);
        styleView = view;
        view.setOnClickListener(new FragPreviewMenu_ViewBinding$StyleClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'showVoiceFragment'");
        target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", IconView.class);
        voiceView = view;
        view.setOnClickListener(new FragPreviewMenu_ViewBinding$VoiceClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.iv_music, "field 'ivMusic' and method 'showMusicFragment'");
        target.ivMusic = Utils.castView(view, R.id.iv_music, "field 'ivMusic'", IconView.class);
        musicView = view;
        view.setOnClickListener(new FragPreviewMenu_ViewBinding$MusicClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.iv_background, "field 'ivBackground' and method 'showBackgroundFragment'");
        target.ivBackground = Utils.castView(view, R.id.iv_background, "field 'ivBackground'", IconView.class);
        backgroundView = view;
        view.setOnClickListener(new FragPreviewMenu_ViewBinding$BackgroundClickListener(this, target));
        target.flFragAlign = Utils.findRequiredViewAsType(source, R.id.fl_frag_align, "field 'flFragAlign'", FrameLayout.class);
        // This view and the next two are bound only for clicks and have no typed field on the
        // target, so the fields here are this binding's only references to them.
        view = Utils.findRequiredView(source, R.id.iv_edit_text, "method 'jumpEditTextPager'");
        editTextView = view;
        view.setOnClickListener(new FragPreviewMenu_ViewBinding$EditTextClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.iv_sticker, "method 'jumpStickerPager'");
        stickerView = view;
        view.setOnClickListener(new FragPreviewMenu_ViewBinding$StickerClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_use_vip, "method 'useVip'");
        useVipView = view;
        view.setOnClickListener(new FragPreviewMenu_ViewBinding$VipClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be nulled before the target's fields are cleared.
        FragPreviewMenu target = this.target;
        // A second unbind finds null here and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears exactly the target fields the constructor set, which drops the target's hold on
        // the view tree.
        target.clRoot = null;
        target.ivBgDirection = null;
        target.llAlpha = null;
        target.seekBarAlpha = null;
        target.clProgressVip = null;
        target.llProgress = null;
        target.ivPlay = null;
        target.seekBarProgress = null;
        target.tvCurrDuration = null;
        target.tvTotalDuration = null;
        target.llVip = null;
        target.ivStyle = null;
        target.ivVoice = null;
        target.ivMusic = null;
        target.ivBackground = null;
        target.flFragAlign = null;

        // Each listener is detached before its reference is dropped; otherwise the view would
        // still call into the target after unbinding.
        bgDirectionView.setOnClickListener(null);
        bgDirectionView = null;
        playView.setOnClickListener(null);
        playView = null;
        styleView.setOnClickListener(null);
        styleView = null;
        voiceView.setOnClickListener(null);
        voiceView = null;
        musicView.setOnClickListener(null);
        musicView = null;
        backgroundView.setOnClickListener(null);
        backgroundView = null;
        editTextView.setOnClickListener(null);
        editTextView = null;
        stickerView.setOnClickListener(null);
        stickerView = null;
        useVipView.setOnClickListener(null);
        useVipView = null;
    }
}
