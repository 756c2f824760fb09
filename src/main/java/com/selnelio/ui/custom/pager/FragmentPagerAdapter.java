/*
 * Fragment pager adapter that adds a fragment when its page is created and fully removes it when
 * the page is destroyed, instead of detaching it, so getItem is consulted again for each returning
 * page. All page operations between startUpdate and finishUpdate go into one transaction, which is
 * committed immediately and allowing state loss. Commit failures are logged and the transaction is
 * dropped. saveState returns null, so the pager restores no fragment state.
 */
package com.selnelio.ui.custom.pager;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * {@link android.support.v4.app.FragmentPagerAdapter}的修正
 * 当重置列表时可抛弃处理Fragment的生命周期
 * 避免抛出IllegalStateException异常
 */
abstract class FragmentPagerAdapter extends PagerAdapter {
    private static final String TAG = "FragmentPagerAdapter";

    final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;

    private Fragment mCurrentPrimaryItem = null;

    FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added by container id, so a container without an id cannot host them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        final Fragment fragment = getItem(position);

        // New pages start hidden; setPrimaryItem later turns the menu and user hint on for the
        // page that becomes current.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        // Do we already have this fragment?
        if (!fragment.isAdded()) {
            mCurTransaction.add(container.getId(), fragment,
                    fragment.toString());
        } else {
            if (fragment.getView() != null && container.indexOfChild(fragment.getView()) < 0) {
                container.addView(fragment.getView());
            }
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        final Fragment fragment = (Fragment) object;

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        if (fragment.isAdded()) {
            // 可能情况的处理 需要ViewPager处理好detach情况的恢复
            if (fragment.getView() != null && fragment.getView().getParent() == container) {
                container.removeView(fragment.getView());
            }

            mCurTransaction.remove(fragment);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        final Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            try {
                // Exceptions are logged rather than rethrown, and the transaction is cleared
                // either way, so the next update starts a fresh one.
                mCurTransaction.commitNowAllowingStateLoss();
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means restoreState receives nothing to restore.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
