/*
 * A fragment overlay that walks the user through a queue of guide steps, each a target view paired
 * with an optional Runnable. bind() attaches a new instance to the component's root view.
 * onSetupView loads the steps from register() and shows the first. Each background tap calls
 * next(), which consults the optional interceptor and then handleStep. When handleStep returns
 * false, or when the queue runs out, dismiss() removes the fragment and hides the current and
 * remaining step views.
 */
package com.selnelio.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.R;

import java.util.Arrays;
import java.util.LinkedList;

import unnamed.BaseDialog;

public abstract class GuideLayer extends FragmentBase {
    private LinkedList<KeyValuePair<View, Runnable>> mSteps = new LinkedList<>();
    private KeyValuePair<View, Runnable> mLastStep;
    private LayerInterceptor mInterceptor;

    /**
     * Returns null if reflective instantiation fails, for example when there is no public no-arg
     * constructor; the transaction is still committed either way. commitAllowingStateLoss lets
     * this run even after the host has saved its state.
     */
    public static <T extends GuideLayer> T bind(ViewComponent component, Class<T> cls) {
        FragmentTransaction transaction = component.getTheActivity().getTheFragmentManager().beginTransaction();
        T guideLayer = null;
        try {

            // transaction.add needs a container id, so a root view without one is given
            // R.id.layout_root.
            if (component.getView().getId() == View.NO_ID) {
                component.getView().setId(R.id.layout_root);
            }
            int id = component.getView().getId();
            guideLayer = cls.newInstance();
            transaction.add(id, guideLayer);

        } catch (Exception e) {
            e.printStackTrace();
        }
        transaction.commitAllowingStateLoss();
        return guideLayer;
    }

    public void setInterceptor(LayerInterceptor interceptor) {
        this.mInterceptor = interceptor;
    }

    public interface LayerInterceptor {
        boolean onHandleStep(View last, View current);
    }

    @Override
    protected void onPreLoad(Context context) {
        super.onPreLoad(context);
        requestFeaturesAndStyles(576);
    }

    @Override
    protected int bindLayout() {
        return R.layout.ui_empty;
    }

    @Override
    protected void onSetupView(View view, Bundle state) {
        super.onSetupView(view, state);
        // Taps on the overlay background advance the guide one step.
        view.setOnClickListener(target -> onBackgroundClick());
        mSteps.addAll(Arrays.asList(register()));
        next();
    }

    protected abstract KeyValuePair<View, Runnable>[] register();

    protected abstract boolean handleStep(View last, View current);

    /**
     * poll removes the head step before it is handled. An interceptor returning true consumes that
     * step silently: it is gone from the queue and mLastStep stays unchanged. When handleStep
     * accepts the step, its Runnable is posted to the step's view so it runs on that view's
     * message queue. With an empty queue, handleStep gets a null current view as a final notice
     * before dismissing.
     */
    protected void next() {
        if (!mSteps.isEmpty()) {
            KeyValuePair<View, Runnable> current = mSteps.poll();
            if (null != mInterceptor && mInterceptor.onHandleStep(null != mLastStep ? mLastStep.key : null, current.key)) {
                return;
            }

            if (handleStep(null != mLastStep ? mLastStep.key : null, current.key)) {
                mLastStep = current;
                if (null != mLastStep.value) {
                    mLastStep.key.post(mLastStep.value);
                }
            } else dismiss();

        } else {
            handleStep(null != mLastStep ? mLastStep.key : null, null);
            dismiss();
        }
    }

    protected void onBackgroundClick() {
        next();
    }

    @Override
    protected final void onPostSetupView(View view, Bundle state) {
        super.onPostSetupView(view, state);
    }

    /**
     * Sets the last shown step view and every step view still queued to GONE. The interceptor then
     * receives (null, null) as the end signal.
     */
    public void dismiss() {
        getParentComponent()
                .getTheFragmentManager()
                .beginTransaction()
                .remove(this)
                .commitAllowingStateLoss();
        if (null != mLastStep) {
            mLastStep.key.setVisibility(View.GONE);
        }
        while (!mSteps.isEmpty()) {
            KeyValuePair<View, Runnable> pair = mSteps.pop();
            if (pair == null) {
                break;
            }
            pair.key.setVisibility(View.GONE);
        }

        if (null != mInterceptor) {
            mInterceptor.onHandleStep(null, null);
        }
    }

    /**
     * The loading dialogs are disabled for this overlay; each of these methods returns null.
     */
    @Override
    public BaseDialog showForceLoading(String msg) {
        return null;
    }

    @Override
    public BaseDialog showLoading(String msg) {
        return null;
    }

    @Override
    public BaseDialog hideLoading() {
        return null;
    }
}
