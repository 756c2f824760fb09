/*
 * Binds the views of FragText2Audio's layout to the fragment's fields and wires click handling for
 * seven of them: five speed choices, the play icon and the audition row. Each click handler builds
 * an ActionRunner that carries two things: a named action that calls one fragment method, and a
 * single check that returns the fragment's checkLightClick answer for that same runner. The
 * handler then calls runner.proceed(true), with onPreClick before it and onPostClick after it. The
 * binding keeps the target and the seven clickable views in fields so that unbind can later clear
 * the fragment's fields and detach every listener. unbind can succeed only once per binding.
 */
package com.evvimex.zishuo.ui.videomake.record.text2audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;
import unnamed.NamedAction;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder, so whoever holds this object can release the fragment's view
 * references through unbind().
 */
public class FragText2Audio_ViewBinding
        implements Unbinder {

    /**
     * Assigned in the constructor and set back to null by unbind. The null value also marks a
     * binding that has already been cleared.
     */
    public FragText2Audio target;

    /**
     * The clickable views are stored here as well as in the fragment's fields, so unbind can still
     * reach them to remove listeners after the fragment's fields are nulled. Each one is the same
     * object as the matching target field.
     */
    public View superSlowView;

    public View slowView;

    public View standardView;

    public View fastView;

    public View superFastView;

    /**
     * The play icon, the same instance stored in target.ivPlay.
     */
    public View playView;

    /**
     * The audition row, the same instance stored in target.llAudition.
     */
    public View auditionView;

    /**
     * Looks up every view under source by id. ButterKnife's required lookups throw an
     * IllegalStateException when an id is absent or the view has the wrong type, so a mismatched
     * layout fails here rather than with a later null dereference. The description string becomes
     * part of that error message.
     */
    @UiThread
    public FragText2Audio_ViewBinding(
            final FragText2Audio target,
            View source) {
        this.target = target;

        // Scratch variable, reused for each view that needs both a field and a click listener.
        View view;
        // Views with no click handler take the one-step lookup-and-cast path.
        target.etText = Utils.findRequiredViewAsType(source, com.evvimex.zishuo.R.id.et_text, "field 'etText'", EditText.class);
        target.tvTextCount = Utils.findRequiredViewAsType(source, com.evvimex.zishuo.R.id.tv_text_count, "field 'tvTextCount'", TextView.class);
        // Clickable views follow four steps: find the raw view, cast it into the fragment field,
        // keep it in this binding, then attach a listener. The description names both the field
        // and the method, so a lookup failure points at both.
        view = Utils.findRequiredView(source, R.id.tv_super_slow, "field 'tvSuperSlow' and method 'superSlow'");
        target.tvSuperSlow = Utils.castView(view, R.id.tv_super_slow, "field 'tvSuperSlow'", TextView.class);
        superSlowView = view;
        // Each listener gets its own reference to the target, so it keeps working even after this
        // binding's target field is nulled, until unbind detaches it.
        view.setOnClickListener(new SuperSlowClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_slow, "field 'tvSlow' and method 'slow'");
        target.tvSlow = Utils.castView(view, R.id.tv_slow, "field 'tvSlow'", TextView.class);
        slowView = view;
        view.setOnClickListener(new SlowClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_standard, "field 'tvStandard' and method 'standard'");
        target.tvStandard = Utils.castView(view, R.id.tv_standard, "field 'tvStandard'", TextView.class);
        standardView = view;
        view.setOnClickListener(new StandardClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_fast, "field 'tvFast' and method 'fast'");
        target.tvFast = Utils.castView(view, R.id.tv_fast, "field 'tvFast'", TextView.class);
        fastView = view;
        view.setOnClickListener(new FastClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_super_fast, "field 'tvSuperFast' and method 'superFast'");
        target.tvSuperFast = Utils.castView(view, R.id.tv_super_fast, "field 'tvSuperFast'", TextView.class);
        superFastView = view;
        view.setOnClickListener(new SuperFastClickListener(target));
        // The sound list and progress row are only bound here, with no listeners attached by this
        // class.
        target.rvSound = Utils.findRequiredViewAsType(source, com.evvimex.zishuo.R.id.rv_sound, "field 'rvSound'", RecyclerViewWrapper.class);
        target.llProgress = Utils.findRequiredViewAsType(source, com.evvimex.zishuo.R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'togglePlay'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        playView = view;
        view.setOnClickListener(new TogglePlayClickListener(target));
        // The seek bar and the two duration labels get no listeners from this binding; any seek
        // handling is outside it.
        target.seekBar = Utils.findRequiredViewAsType(source, com.evvimex.zishuo.R.id.seekBar, "field 'seekBar'", SeekBar.class);
        target.tvCurrDuration = Utils.findRequiredViewAsType(source, com.evvimex.zishuo.R.id.tv_curr_duration, "field 'tvCurrDuration'", TextView.class);
        target.tvTotalDuration = Utils.findRequiredViewAsType(source, com.evvimex.zishuo.R.id.tv_total_duration, "field 'tvTotalDuration'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_audition, "field 'llAudition' and method 'audition'");
        target.llAudition = Utils.castView(view, R.id.ll_audition, "field 'llAudition'", LinearLayout.class);
        auditionView = view;
        view.setOnClickListener(new AuditionClickListener(target));
    }

    /**
     * Copies the target to a local before clearing the field, so the fragment's fields can still
     * be nulled through the local. A second call finds the field null and throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        FragText2Audio target = this.target;
        // Guards against double unbinding, which would otherwise dereference the already-nulled
        // view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor assigned on the fragment, so the fragment does not
        // keep the view tree after unbinding.
        target.etText = null;
        target.tvTextCount = null;
        target.tvSuperSlow = null;
        target.tvSlow = null;
        target.tvStandard = null;
        target.tvFast = null;
        target.tvSuperFast = null;
        target.rvSound = null;
        target.llProgress = null;
        target.ivPlay = null;
        target.seekBar = null;
        target.tvCurrDuration = null;
        target.tvTotalDuration = null;
        target.llAudition = null;

        // Removing each listener cuts the view-to-listener-to-fragment reference chain. These
        // fields are all non-null here, because the constructor assigned all seven before
        // returning and the guard above stops a repeat call.
        superSlowView.setOnClickListener(null);
        superSlowView = null;
        slowView.setOnClickListener(null);
        slowView = null;
        standardView.setOnClickListener(null);
        standardView = null;
        fastView.setOnClickListener(null);
        fastView = null;
        superFastView.setOnClickListener(null);
        superFastView = null;
        playView.setOnClickListener(null);
        playView = null;
        auditionView.setOnClickListener(null);
        auditionView = null;
    }

    // Each click goes through the fragment's pre/post click hooks; the light-click check gates the action.
    public class AuditionClickListener extends DebouncingOnClickListener {

        /**
         * Stores the fragment in the final field declared at the end of this class. The inner
         * action and check read it through the enclosing instance.
         */
        public AuditionClickListener(FragText2Audio fragment_) {
            fragment = fragment_;
        }

        @Override
        public void doClick(View view) {
            // The check needs the runner, and the runner is given the checks array. So the array
            // is created empty, passed in, and its single slot is filled just below. Filling that
            // slot must stay before proceed(true) is called.
            ActionTarget[] checks = new ActionTarget[1];
            // The name string identifies the action to the runner.
            AuditionAction action = new AuditionAction("audition");
            ActionRunner runner = new ActionRunner(fragment, view, "", checks, action, true);
            checks[0] = new AuditionCheck("checkLightClick", runner);

            // onPreClick runs on every click. onPostClick runs only when proceed(true) returns true.
            fragment.onPreClick(runner);
            if (runner.proceed(true)) {
                fragment.onPostClick(runner);
            }
        }

        /**
         * The work of an audition click: calls fragment.audition() and returns null, so the runner
         * gets no result value.
         */
        public class AuditionAction extends NamedAction {

            public AuditionAction(String name) {
                super(name);
            }

            @Override
            public Object call() {
                fragment.audition();
                return null;
            }
        }

        /**
         * The single check for an audition click. Its result is exactly what
         * fragment.checkLightClick returns for the runner it holds.
         */
        public class AuditionCheck extends ActionTarget {

            /**
             * The same runner that is passed to onPreClick and onPostClick, so the fragment sees
             * one runner object across the pre-hook, the check and the post-hook.
             */
            public final ActionRunner runner;

            public AuditionCheck(String name, ActionRunner runner) {
                super(name);
                this.runner = runner;
            }

            @Override
            public boolean check() {
                return fragment.checkLightClick(runner);
            }
        }

        /**
         * Final and set once in the constructor. It is shared by doClick and by the non-static
         * inner action and check classes.
         */
        public final FragText2Audio fragment;
    }

    /**
     * Same structure as AuditionClickListener, but the action calls fragment.togglePlay().
     */
    public class TogglePlayClickListener extends DebouncingOnClickListener {

        public TogglePlayClickListener(FragText2Audio fragment_) {
            fragment = fragment_;
        }

        @Override
        public void doClick(View view) {
            // The check slot is filled only after the runner exists, and that must happen before
            // proceed(true) is called.
            ActionTarget[] checks = new ActionTarget[1];
            TogglePlayAction action = new TogglePlayAction("togglePlay");
            ActionRunner runner = new ActionRunner(fragment, view, "", checks, action, true);
            checks[0] = new TogglePlayCheck("checkLightClick", runner);

            fragment.onPreClick(runner);
            if (runner.proceed(true)) {
                fragment.onPostClick(runner);
            }
        }

        /**
         * Calls fragment.togglePlay() and returns null.
         */
        public class TogglePlayAction extends NamedAction {

            public TogglePlayAction(String name) {
                super(name);
            }

            @Override
            public Object call() {
                fragment.togglePlay();
                return null;
            }
        }

        /**
         * Delegates to fragment.checkLightClick with the runner built in doClick.
         */
        public class TogglePlayCheck extends ActionTarget {

            public final ActionRunner runner;

            public TogglePlayCheck(String name, ActionRunner runner) {
                super(name);
                this.runner = runner;
            }

            @Override
            public boolean check() {
                return fragment.checkLightClick(runner);
            }
        }

        /**
         * Final fragment reference, read by doClick and by both inner classes.
         */
        public final FragText2Audio fragment;
    }

    /**
     * Same structure as AuditionClickListener, but the action calls fragment.superFast().
     */
    public class SuperFastClickListener extends DebouncingOnClickListener {

        public SuperFastClickListener(FragText2Audio fragment_) {
            fragment = fragment_;
        }

        @Override
        public void doClick(View view) {
            // Same ordering rule: the check slot has to be filled before proceed(true).
            ActionTarget[] checks = new ActionTarget[1];
            SuperFastAction action = new SuperFastAction("superFast");
            ActionRunner runner = new ActionRunner(fragment, view, "", checks, action, true);
            checks[0] = new SuperFastCheck("checkLightClick", runner);

            fragment.onPreClick(runner);
            if (runner.proceed(true)) {
                fragment.onPostClick(runner);
            }
        }

        /**
         * Calls fragment.superFast() and returns null.
         */
        public class SuperFastAction extends NamedAction {

            public SuperFastAction(String name) {
                super(name);
            }

            @Override
            public Object call() {
                fragment.superFast();
                return null;
            }
        }

        /**
         * Delegates to fragment.checkLightClick with the runner built in doClick.
         */
        public class SuperFastCheck extends ActionTarget {

            public final ActionRunner runner;

            public SuperFastCheck(String name, ActionRunner runner) {
                super(name);
                this.runner = runner;
            }

            @Override
            public boolean check() {
                return fragment.checkLightClick(runner);
            }
        }

        /**
         * Final fragment reference, read by doClick and by both inner classes.
         */
        public final FragText2Audio fragment;
    }

    /**
     * Same structure as AuditionClickListener, but the action calls fragment.fast().
     */
    public class FastClickListener extends DebouncingOnClickListener {

        public FastClickListener(FragText2Audio fragment_) {
            fragment = fragment_;
        }

        @Override
        public void doClick(View view) {
            // Same ordering rule: the check slot has to be filled before proceed(true).
            ActionTarget[] checks = new ActionTarget[1];
            FastAction action = new FastAction("fast");
            ActionRunner runner = new ActionRunner(fragment, view, "", checks, action, true);
            checks[0] = new FastCheck("checkLightClick", runner);

            fragment.onPreClick(runner);
            if (runner.proceed(true)) {
                fragment.onPostClick(runner);
            }
        }

        /**
         * Calls fragment.fast() and returns null.
         */
        public class FastAction extends NamedAction {

            public FastAction(String name) {
                super(name);
            }

            @Override
            public Object call() {
                fragment.fast();
                return null;
            }
        }

        /**
         * Delegates to fragment.checkLightClick with the runner built in doClick.
         */
        public class FastCheck extends ActionTarget {

            public final ActionRunner runner;

            public FastCheck(String name, ActionRunner runner) {
                super(name);
                this.runner = runner;
            }

            @Override
            public boolean check() {
                return fragment.checkLightClick(runner);
            }
        }

        /**
         * Final fragment reference, read by doClick and by both inner classes.
         */
        public final FragText2Audio fragment;
    }

    /**
     * Same structure as AuditionClickListener, but the action calls fragment.standard().
     */
    public class StandardClickListener extends DebouncingOnClickListener {

        public StandardClickListener(FragText2Audio fragment_) {
            fragment = fragment_;
        }

        @Override
        public void doClick(View view) {
            // Same ordering rule: the check slot has to be filled before proceed(true).
            ActionTarget[] checks = new ActionTarget[1];
            StandardAction action = new StandardAction("standard");
            ActionRunner runner = new ActionRunner(fragment, view, "", checks, action, true);
            checks[0] = new StandardCheck("checkLightClick", runner);

            fragment.onPreClick(runner);
            if (runner.proceed(true)) {
                fragment.onPostClick(runner);
            }
        }

        /**
         * Calls fragment.standard() and returns null.
         */
        public class StandardAction extends NamedAction {

            public StandardAction(String name) {
                super(name);
            }

            @Override
            public Object call() {
                fragment.standard();
                return null;
            }
        }

        /**
         * Delegates to fragment.checkLightClick with the runner built in doClick.
         */
        public class StandardCheck extends ActionTarget {

            public final ActionRunner runner;

            public StandardCheck(String name, ActionRunner runner) {
                super(name);
                this.runner = runner;
            }

            @Override
            public boolean check() {
                return fragment.checkLightClick(runner);
            }
        }

        /**
         * Final fragment reference, read by doClick and by both inner classes.
         */
        public final FragText2Audio fragment;
    }

    /**
     * Same structure as AuditionClickListener, but the action calls fragment.slow().
     */
    public class SlowClickListener extends DebouncingOnClickListener {

        public SlowClickListener(FragText2Audio fragment_) {
            fragment = fragment_;
        }

        @Override
        public void doClick(View view) {
            // Same ordering rule: the check slot has to be filled before proceed(true).
            ActionTarget[] checks = new ActionTarget[1];
            SlowAction action = new SlowAction("slow");
            ActionRunner runner = new ActionRunner(fragment, view, "", checks, action, true);
            checks[0] = new SlowCheck("checkLightClick", runner);

            fragment.onPreClick(runner);
            if (runner.proceed(true)) {
                fragment.onPostClick(runner);
            }
        }

        /**
         * Calls fragment.slow() and returns null.
         */
        public class SlowAction extends NamedAction {

            public SlowAction(String name) {
                super(name);
            }

            @Override
            public Object call() {
                fragment.slow();
                return null;
            }
        }

        /**
         * Delegates to fragment.checkLightClick with the runner built in doClick.
         */
        public class SlowCheck extends ActionTarget {

            public final ActionRunner runner;

            public SlowCheck(String name, ActionRunner runner) {
                super(name);
                this.runner = runner;
            }

            @Override
            public boolean check() {
                return fragment.checkLightClick(runner);
            }
        }

        /**
         * Final fragment reference, read by doClick and by both inner classes.
         */
        public final FragText2Audio fragment;
    }

    /**
     * Same structure as AuditionClickListener, but the action calls fragment.superSlow(). Together
     * with the four listeners above it, this covers the five speed controls.
     */
    public class SuperSlowClickListener extends DebouncingOnClickListener {

        public SuperSlowClickListener(FragText2Audio fragment_) {
            fragment = fragment_;
        }

        @Override
        public void doClick(View view) {
            // Same ordering rule: the check slot has to be filled before proceed(true).
            ActionTarget[] checks = new ActionTarget[1];
            SuperSlowAction action = new SuperSlowAction("superSlow");
            ActionRunner runner = new ActionRunner(fragment, view, "", checks, action, true);
            checks[0] = new SuperSlowCheck("checkLightClick", runner);

            fragment.onPreClick(runner);
            if (runner.proceed(true)) {
                fragment.onPostClick(runner);
            }
        }

        /**
         * Calls fragment.superSlow() and returns null.
         */
        public class SuperSlowAction extends NamedAction {

            public SuperSlowAction(String name) {
                super(name);
            }

            @Override
            public Object call() {
                fragment.superSlow();
                return null;
            }
        }

        /**
         * Delegates to fragment.checkLightClick with the runner built in doClick.
         */
        public class SuperSlowCheck extends ActionTarget {

            public final ActionRunner runner;

            public SuperSlowCheck(String name, ActionRunner runner) {
                super(name);
                this.runner = runner;
            }

            @Override
            public boolean check() {
                return fragment.checkLightClick(runner);
            }
        }

        /**
         * Final fragment reference, read by doClick and by both inner classes.
         */
        public final FragText2Audio fragment;
    }
}
