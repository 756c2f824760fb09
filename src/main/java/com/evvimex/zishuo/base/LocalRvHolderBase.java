/*
 * Abstract RecyclerView holder base that keeps its host and builds a ConditionDelegate from the
 * host and itself in the constructor, so checks work from creation on. Each check* method returns
 * the delegate's result for the given runner. postEvent sends category and label to Analysis. The
 * click and condition-granted hooks are empty for subclasses.
 */
package com.evvimex.zishuo.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selnelio.tools.annotation.QVMProtect;
import com.selnelio.ui.base.binding.BindingRvHolderBase;

import unnamed.ActionRunner;
import third.analysis.common.Analysis;
import unnamed.ConditionChecker;
import com.selnelio.ui.base.ViewComponent;

public abstract class LocalRvHolderBase<ITEM> extends BindingRvHolderBase<ITEM>
        implements ConditionChecker, ConditionChecker.ConditionListener {
    /**
     * Final host reference, also handed to the ConditionDelegate as its first argument.
     */
    public final ViewComponent host;
    public ConditionDelegate conditionDelegate;

    public LocalRvHolderBase(@NonNull View view, @NonNull ViewComponent host) {
        super(view);
        this.host = host;
        // Created eagerly, unlike in the pager bases, so condition checks can be used right after
        // construction.
        this.conditionDelegate = new ConditionDelegate(host, this);
    }

    public void postEvent(@NonNull String category,
                          @NonNull String action,
                          @Nullable String label) {
        // Not final here, unlike in the pager bases; only category and label reach Analysis.
        Analysis.postEvent(category, label);
    }

    @Override
    @QVMProtect
    public boolean checkLoggedIn(@Nullable ActionRunner method) {
        // Returns the delegate's boolean unchanged; the runner may be null.
        return conditionDelegate.checkLoggedIn(method);
    }

    @Override
    public boolean checkIdentify(@Nullable ActionRunner method) {
        return conditionDelegate.checkIdentify(method);
    }

    @Override
    public boolean checkNetwork(@Nullable ActionRunner method) {
        return conditionDelegate.checkNetwork(method);
    }

    @Override
    public boolean checkReady(@Nullable ActionRunner method) {
        return conditionDelegate.checkReady(method);
    }

    @Override
    public boolean checkInput(@Nullable ActionRunner method) {
        return conditionDelegate.checkInput(method);
    }

    @Override
    public boolean checkReview(@Nullable ActionRunner method) {
        return conditionDelegate.checkReview(method);
    }

    @Override
    @QVMProtect
    public boolean checkPrivacy(@Nullable ActionRunner method) {
        return conditionDelegate.checkPrivacy(method);
    }

    @Override
    @QVMProtect
    public boolean checkVip(@Nullable ActionRunner method) {
        return conditionDelegate.checkVip(method);
    }

    @Override
    public boolean checkStatus(@Nullable ActionRunner method) {
        return conditionDelegate.checkStatus(method);
    }

    @Override
    public boolean checkLightClick(@Nullable ActionRunner method) {
        return conditionDelegate.checkLightClick(method);
    }

    /**
     * Empty click hooks for subclasses.
     */
    public void onPreClick(@NonNull ActionRunner runner) {

    }

    public void onPostClick(@NonNull ActionRunner runner) {

    }

    /**
     * Empty default callback; subclasses override it to react when a condition is granted.
     */
    @Override
    public void onConditionGranted(@NonNull String requester, @Nullable ActionRunner result) {

    }
}
