/*
 * Connects the region picker dialog to its layout. It stores the three wheel views in the dialog
 * and hooks the confirm and cancel buttons to debouncing listeners, whose actions call yes() and
 * no(). unbind clears the wheel fields, removes both button listeners and throws on a second call.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.selnelio.ui.custom.wheel.WheelTextView;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;
public class DialogRegionPicker_ViewBinding implements Unbinder {
    public DialogRegionPicker target;

    @UiThread
    public DialogRegionPicker_ViewBinding(DialogRegionPicker target, View view) {
        this.target = target;

        // Each lookup fails at bind time if its id is missing or the view found is not a
        // WheelTextView.
        target.province = Utils.findRequiredViewAsType(view, R.id.province, "field 'province'",
                WheelTextView.class);
        target.city = Utils.findRequiredViewAsType(view, R.id.city, "field 'city'",
                WheelTextView.class);
        target.district = Utils.findRequiredViewAsType(view, R.id.district, "field 'district'",
                WheelTextView.class);

        View yesView;
        // The confirm button uses the id yes, while cancel uses btn_no.
        yesView = Utils.findRequiredView(view, R.id.yes, "method 'yes'");
        this.yesView = yesView;
        yesView.setOnClickListener(new YesClickListener(this, target));
	    View noView;
	    noView = Utils.findRequiredView(view, R.id.btn_no, "method 'no'");
	    this.noView = noView;
	    noView.setOnClickListener(new NoClickListener(this, target));
    }

	public View yesView;
    public View noView;

    @CallSuper
    @Override
    public void unbind() {
	    // The local copy keeps the dialog reachable for clearing its fields after this.target is
	    // set to null.
	    DialogRegionPicker target = this.target;
	    if (target == null) {
		    throw new IllegalStateException("Bindings already cleared.");
	    }
	    this.target = null;

	    target.province = null;
	    target.city = null;
	    target.district = null;

	    yesView.setOnClickListener(null);
	    yesView = null;
	    noView.setOnClickListener(null);
	    noView = null;
    }

    /**
     * Handles a cancel tap by building a runner with an empty check array and a NoAction, then
     * running it. Unlike the share dialog's listeners, it calls no pre-click or post-click hooks.
     */
    public static class NoClickListener extends DebouncingOnClickListener {
        public NoClickListener(DialogRegionPicker_ViewBinding owner, DialogRegionPicker share) {
            this.share = share;
        }

        public final DialogRegionPicker share;

        @Override
        public void doClick(View view) {
            ActionRunner runner = new ActionRunner(share, view, "", new ActionTarget[]{
            }, new NoAction(this, "no"), true);

            // The result of proceed is ignored because nothing follows the action here.
            runner.proceed(true);
        }
    }

    /**
     * Handles a confirm tap, built the same way as the cancel listener but with a YesAction in its
     * place.
     */
    public static class YesClickListener extends DebouncingOnClickListener {
        public YesClickListener(DialogRegionPicker_ViewBinding owner, DialogRegionPicker share) {
            this.share = share;
        }

        public final DialogRegionPicker share;

        @Override
        public void doClick(View view) {
            ActionRunner runner = new ActionRunner(share, view, "", new ActionTarget[]{
            }, new YesAction(this, "yes"), true);

            runner.proceed(true);
        }
    }
}
