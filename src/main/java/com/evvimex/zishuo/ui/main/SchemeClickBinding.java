/*
 * Debounced click handler for the scheme view. doClick wraps the holder's clickEvent for the
 * clicked view in an ActionRunner with two checks backed by the holder, runs onPreClick, and runs
 * onPostClick only when proceed returns true.
 */
package com.evvimex.zishuo.ui.main;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class SchemeClickBinding extends DebouncingOnClickListener {
    public final RecommendItemAdapter.VH holder;

    public SchemeClickBinding(RecommendItemAdapter$VH_ViewBinding binding, RecommendItemAdapter.VH holder) {
        this.holder = holder;
    }

    @Override
    public void doClick(View view) {
        ActionTarget[] checks = new ActionTarget[2];
        ActionRunner runner = new ActionRunner(this.holder, view, "", checks,
                new SchemeClickTask(this, "clickEvent", view), true);

        // The checks are set after the runner is built because each one keeps a reference to it.
        // The runner already holds this array object and sees them.
        checks[0] = new SchemeLightCheck(this,
                "checkLightClick", runner);

        checks[1] = new SchemePrivacyCheck(this, "checkPrivacy",
                runner);

        this.holder.onPreClick(runner);

        if (runner.proceed(true)) {
            this.holder.onPostClick(runner);
        }

    }
}
