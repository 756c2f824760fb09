/*
 * Abstract pager item holder that adds condition checks to BindingPagerHolder. The constructor
 * caches the host's application context and builds a ConditionDelegate from the host and this
 * holder. Each check* method returns that delegate's answer for the given runner. The click and
 * condition-granted hooks are empty for subclasses to fill.
 */
package com.evvimex.zishuo.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selnelio.tools.annotation.QVMProtect;
import com.selnelio.ui.base.binding.BindingPagerHolder;

import java.io.Serializable;

import unnamed.ActionRunner;
import unnamed.ConditionChecker;
import com.selnelio.ui.base.ViewComponent;

/**
 * Items must be Serializable, as the type bound requires.
 */
public abstract class LocalPagerHolderBase<ITEM extends Serializable>
        extends BindingPagerHolder<ITEM> implements ConditionChecker, ConditionChecker.ConditionListener {
    /**
     * Taken once from the host in the constructor and never reassigned.
     */
    public final Context appContext;
    public ConditionDelegate conditionDelegate;

    /**
     * 构造器
     *
     * @param root 根视图
     */
    public LocalPagerHolderBase(View root, @NonNull ViewComponent host) {
        super(root);
        this.appContext = host.getAppContext();
        // The host, not the holder, is the first argument, so checks run against the host
        // component; the holder goes in as the second argument as a ConditionListener. Because
        // this happens in the constructor, checks work as soon as the holder exists.
        this.conditionDelegate = new ConditionDelegate(host, this);
    }

    /**
     * Empty click hooks for subclasses.
     */
    public void onPreClick(@NonNull ActionRunner runner) {

    }

    public void onPostClick(@NonNull ActionRunner runner) {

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
     * Empty by default; subclasses override it to act once a check is granted.
     */
    @Override
    public void onConditionGranted(@NonNull String requester, @Nullable ActionRunner result) {

    }
}
