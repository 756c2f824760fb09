/*
 * Base dialog that adds analytics posting and the same ten condition checks as the activity base.
 * Both constructors build a ConditionDelegate from the hosting component and this dialog, and each
 * check forwards to it, so the delegate exists before any check can run. Click and condition
 * callbacks are empty hooks for subclasses.
 */
package com.evvimex.zishuo.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selnelio.tools.annotation.QVMProtect;
import com.selnelio.ui.base.binding.BindingDialogBase;

import unnamed.ActionRunner;
import third.analysis.common.Analysis;
import unnamed.ConditionChecker;
import com.selnelio.ui.base.ViewComponent;

public abstract class LocalDialogBase extends BindingDialogBase implements ConditionChecker, ConditionChecker.ConditionListener {

    /**
     * 事件上报
     */
    public void postEvent(@NonNull String category, @NonNull String action, @Nullable String label) {
        // Not final here, unlike the activity and fragment versions, so subclasses may override
        // it; action is not passed to Analysis.
        Analysis.postEvent(category, label);
    }

    /**
     * ----------------------------------------------- ∫ 条件检查 ∫ -----------------------------------------------
     */

    public ConditionDelegate conditionDelegate;

    @Override
    public boolean checkNetwork(@Nullable ActionRunner action) {
        // Each check returns the delegate's answer unchanged; the ActionRunner may be null.
        return conditionDelegate.checkNetwork(action);
    }

    @Override
    public boolean checkInput(@Nullable ActionRunner action) {
        return conditionDelegate.checkInput(action);
    }

    @Override
    @QVMProtect
    public boolean checkLoggedIn(@Nullable ActionRunner action) {
        return conditionDelegate.checkLoggedIn(action);
    }

    @Override
    public boolean checkReview(@Nullable ActionRunner action) {
        return conditionDelegate.checkReview(action);
    }

    @Override
    @QVMProtect
    public boolean checkVip(@Nullable ActionRunner action) {
        return conditionDelegate.checkVip(action);
    }

    @Override
    public boolean checkReady(@Nullable ActionRunner action) {
        return conditionDelegate.checkReady(action);
    }

    @Override
    @QVMProtect
    public boolean checkPrivacy(@Nullable ActionRunner action) {
        return conditionDelegate.checkPrivacy(action);
    }

    @Override
    public boolean checkLightClick(@Nullable ActionRunner action) {
        return conditionDelegate.checkLightClick(action);
    }

    @Override
    public boolean checkIdentify(@Nullable ActionRunner action) {
        return conditionDelegate.checkIdentify(action);
    }

    @Override
    public boolean checkStatus(@Nullable ActionRunner action) {
        return conditionDelegate.checkStatus(action);
    }

    /**
     * Empty by default; subclasses override it to react to a granted condition.
     */
    @Override
    public void onConditionGranted(@NonNull String condition, @Nullable ActionRunner action) {
    }


    /**
     * ----------------------------------------------- ∫ 事件回调 ∫ -----------------------------------------------
     */

    public void onPreClick(@NonNull ActionRunner runner) {
    }

    public void onPostClick(@NonNull ActionRunner runner) {
    }

    /**
     * ----------------------------------------------- ∫ 构造函数 ∫ -----------------------------------------------
     */

    public LocalDialogBase(@NonNull ViewComponent hoster) {
        super(hoster);
        // The delegate gets the hosting component as its first argument and this dialog, a
        // ConditionListener, as its second; the dialog itself is not passed as the host.
        conditionDelegate = new ConditionDelegate(hoster, this);
    }

    public LocalDialogBase(@NonNull ViewComponent hoster, @NonNull String dialogName) {
        super(hoster, dialogName);
        // Same delegate setup as the one-argument constructor, after the named base constructor.
        conditionDelegate = new ConditionDelegate(hoster, this);
    }
}
