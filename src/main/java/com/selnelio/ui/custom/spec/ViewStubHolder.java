/*
 * Wraps a ViewStub, attaching it to the given parent if it has none, so inflation can wait until
 * load(). When the stub inflates, each id from setIds is looked up in the parent and cached for
 * getView, so setIds must be called first. Runnables passed to post before inflation wait on a
 * placeholder view that joins the parent only afterward.
 */
package com.selnelio.ui.custom.spec;

import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import java.util.Map;

public class ViewStubHolder {
    private ViewGroup mParent;
    private ViewStub mViewStub;
    private View mView;
    private int[] mIds;
    private Map<Integer, View> mChildren;

    public ViewStubHolder(ViewStub viewStub, ViewGroup parent, ViewGroup.LayoutParams params) {
        this.mViewStub = viewStub;
        if (viewStub.getParent() == null) {
            this.mParent = parent;
            mParent.addView(viewStub, params);
        } else {
            this.mParent = (ViewGroup) viewStub.getParent();
        }
        mViewStub.setOnInflateListener(new InflateListener());
        mView = new View(mParent.getContext());
    }

    public void setIds(int... ids) {
        this.mIds = ids;
    }

    public void load() {
        if (mViewStub == null) return;
        mViewStub.inflate();
    }

    /**
     * Before inflation the runnable waits until the placeholder is attached; afterward it runs at
     * once.
     */
    public void post(Runnable runnable) {
        if (mViewStub != null) {
            mView.post(runnable);
        } else {
            runnable.run();
        }
    }

    public <T extends View> T getView(int id) {
        return (T) mChildren.get(id);
    }

    private class InflateListener implements ViewStub.OnInflateListener {
        @Override
        public void onInflate(ViewStub viewStub, View inflated) {
            internalLoad();
        }

        private void internalLoad() {
            if (mChildren == null) {
                mChildren = new ArrayMap<>(mIds.length);
            }
            for (int id : mIds) {
                mChildren.put(id, mParent.findViewById(id));
            }
            // Nulling the stub marks inflation done, so load then does nothing and post runs
            // directly.
            mViewStub = null;
            mParent.post(() -> mParent.addView(mView));
        }
    }
}
