/*
 * Binds FragRecorder's views from a source view and attaches a click listener to each of eight
 * clickable views; unbind later reverses both. The constructor finds each view by id and, except
 * the delete-style view, stores it on the target; each clickable view is also kept in a field here
 * so its listener can be detached. Each listener gets both this binding and the target and, per
 * click, builds a runner whose conditions and action call back into the target.
 */
package com.evvimex.zishuo.ui.videomake.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.openadsdk.adhost.R;
import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.custom.icon.IconView;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;

import butterknife.internal.Utils;

public class FragRecorder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, which reads a null here as already
   * unbound.
   */
  public FragRecorder target;

  /**
   * Raw clickable views kept so unbind can remove their listeners; each is nulled there after its
   * listener is cleared.
   */
  public View viewRecord;

  public View viewImportVideo;

  public View viewDelete;

  public View viewNext;

  public View viewPrompt;

  public View viewDuration3m;

  public View viewTextAudio;

  public View viewDeleteStyle;

  /**
   * Any id missing from source makes the ButterKnife lookups throw, and a view of the wrong class
   * makes the cast fail, so the layout must contain every id below with the matching type. The
   * quoted strings only name the field or method in those error messages.
   */
  @UiThread
  public FragRecorder_ViewBinding(final FragRecorder target, View source) {
    this.target = target;

    View view;
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    target.clRecord = Utils.findRequiredViewAsType(source, R.id.cl_record, "field 'clRecord'", ConstraintLayout.class);
    target.flText2audio = Utils.findRequiredViewAsType(source, R.id.fl_text2audio, "field 'flText2audio'", FrameLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.vProgress = Utils.findRequiredViewAsType(source, R.id.v_progress, "field 'vProgress'", RecordProgressView.class);
    // Clickable views follow one pattern: find untyped, cast into the target field, save the raw
    // view in this binding, then attach a listener built from this binding and the target.
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'record'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    viewRecord = view;
    // RecordClickListener builds four conditions per click, login, identify, ready and
    // light-click, more than any other listener here.
    view.setOnClickListener(new RecordClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.iv_import_video, "field 'ivImportVideo' and method 'jumpVideoAside'");
    target.ivImportVideo = Utils.castView(view, R.id.iv_import_video, "field 'ivImportVideo'", IconView.class);
    viewImportVideo = view;
    view.setOnClickListener(new JumpVideoClickListener(this, target));
    target.lavCountdown = Utils.findRequiredViewAsType(source, R.id.lav_countdown, "field 'lavCountdown'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'deletePart'");
    target.llDelete = Utils.castView(view, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    viewDelete = view;
    view.setOnClickListener(new DeletePartClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_next, "field 'llNext' and method 'recogniseAudio'");
    target.llNext = Utils.castView(view, R.id.ll_next, "field 'llNext'", LinearLayout.class);
    viewNext = view;
    view.setOnClickListener(new RecogniseAudioClickListener(this, target));
    target.ivAuditions = Utils.findRequiredViewAsType(source, R.id.iv_auditions, "field 'ivAuditions'", ImageView.class);
    target.rvPrompt = Utils.findRequiredViewAsType(source, R.id.rv_prompt, "field 'rvPrompt'", RecyclerViewWrapper.class);
    target.svTeleprompter = Utils.findRequiredViewAsType(source, R.id.sv_teleprompter, "field 'svTeleprompter'", ScrollView.class);
    target.tvTeleprompter = Utils.findRequiredViewAsType(source, R.id.tv_teleprompter, "field 'tvTeleprompter'", TextView.class);
    target.flAudioWave = Utils.findRequiredViewAsType(source, R.id.fl_audio_wave, "field 'flAudioWave'", FrameLayout.class);
    target.llStyle = Utils.findRequiredViewAsType(source, R.id.ll_style, "field 'llStyle'", LinearLayout.class);
    target.tvStyle = Utils.findRequiredViewAsType(source, R.id.tvStyle, "field 'tvStyle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_prompt, "field 'llPrompt' and method 'choosePrompt'");
    target.llPrompt = Utils.castView(view, R.id.ll_prompt, "field 'llPrompt'", LinearLayout.class);
    viewPrompt = view;
    view.setOnClickListener(new PromptClickListener(this, target));
    target.llDuration = Utils.findRequiredViewAsType(source, R.id.ll_duration, "field 'llDuration'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_duration_3m, "field 'tvDuration3m' and method 'threeMinDuration'");
    target.tvDuration3m = Utils.castView(view, R.id.tv_duration_3m, "field 'tvDuration3m'", TextView.class);
    viewDuration3m = view;
    view.setOnClickListener(new ThreeMinClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_text_audio, "field 'tvTextAudio' and method 'text2Audio'");
    target.tvTextAudio = Utils.castView(view, R.id.tv_text_audio, "field 'tvTextAudio'", TextView.class);
    viewTextAudio = view;
    view.setOnClickListener(new Text2AudioClickListener(this, target));
    // This view is kept as a plain View, so no cast is made.
    target.vDurationTip = Utils.findRequiredView(source, R.id.v_duration_tip, "field 'vDurationTip'");
    target.tvGuidePrompt = Utils.findRequiredViewAsType(source, R.id.tv_guide_prompt, "field 'tvGuidePrompt'", TextView.class);
    target.tvGuideRecord = Utils.findRequiredViewAsType(source, R.id.tv_guide_record, "field 'tvGuideRecord'", TextView.class);
    target.tvGuideImport = Utils.findRequiredViewAsType(source, R.id.tv_guide_import, "field 'tvGuideImport'", TextView.class);
    // Only the click is bound here; the view is stored in this binding but on no target field.
    view = Utils.findRequiredView(source, R.id.delete_style, "method 'deleteStyle'");
    viewDeleteStyle = view;
    view.setOnClickListener(new DeleteStyleClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    FragRecorder target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's target is cleared before the fields, so the local copy above is what the rest
    // of unbind writes through.
    this.target = null;

    // Every view field the constructor set on the target is nulled here; a field added to the
    // constructor needs a matching line.
    target.clRoot = null;
    target.clRecord = null;
    target.flText2audio = null;
    target.titleBar = null;
    target.vProgress = null;
    target.ivRecord = null;
    target.ivImportVideo = null;
    target.lavCountdown = null;
    target.llDelete = null;
    target.llNext = null;
    target.ivAuditions = null;
    target.rvPrompt = null;
    target.svTeleprompter = null;
    target.tvTeleprompter = null;
    target.flAudioWave = null;
    target.llStyle = null;
    target.tvStyle = null;
    target.llPrompt = null;
    target.llDuration = null;
    target.tvDuration3m = null;
    target.tvTextAudio = null;
    target.vDurationTip = null;
    target.tvGuidePrompt = null;
    target.tvGuideRecord = null;
    target.tvGuideImport = null;

    // Each listener is detached before its field is dropped, since afterwards this binding has no
    // reference left to the view.
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewImportVideo.setOnClickListener(null);
    viewImportVideo = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewPrompt.setOnClickListener(null);
    viewPrompt = null;
    viewDuration3m.setOnClickListener(null);
    viewDuration3m = null;
    viewTextAudio.setOnClickListener(null);
    viewTextAudio = null;
    viewDeleteStyle.setOnClickListener(null);
    viewDeleteStyle = null;
  }
}
