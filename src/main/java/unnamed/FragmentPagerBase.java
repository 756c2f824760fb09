/*
 * Backs a PagerAdapter with fragments. instantiateItem and destroyItem queue adds and removes on
 * one pending transaction that is created lazily, and finishUpdate commits it at the end of each
 * update pass and clears it. A destroyed page is removed from the manager, and its view is pulled
 * out of the container at once. setPrimaryItem tracks the fragment currently shown as primary and
 * switches menu visibility and user-visible hints as that changes. Page state is never saved or
 * restored.
 */
package unnamed;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * Implementation of {@link android.support.v4.view.PagerAdapter} that
 * represents each page as a {@link android.support.v4.app.Fragment}.
 * You must implement {@link #getItem(int)} to present each fragment in the dataset.
 * <p>Similar to {@link android.support.v4.app.FragmentPagerAdapter},
 * besides overriding {@link android.support.v4.app.FragmentPagerAdapter#destroyItem}
 * to remove the inflated layout on view hierarchy.</p>
 */
public abstract class FragmentPagerBase extends PagerAdapter {

    public final FragmentManager fragmentManager;
    /**
     * Pending transaction shared by instantiateItem and destroyItem within one update pass; it is
     * null between passes.
     */
    public FragmentTransaction curTransaction = null;
    public Fragment curFragment = null;

    public FragmentPagerBase(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // Pages are added under the container's id, so a container without an id cannot host them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        Fragment fragment = getItem(position);

        // Every page starts with menus and the user-visible hint off; only setPrimaryItem turns
        // them on, and only for the current page.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);

        // A fragment that is still added but whose view is no longer a child of the container gets
        // its view put back directly, not through the transaction.
        if (!fragment.isAdded()) {
            // Not added yet, add it in the current transaction.
            curTransaction.add(container.getId(), fragment,
                    fragment.toString());
        } else {
            // Already added.
            if (fragment.getView() != null) {
                // Re-attach its view if it was removed from the container
                if (container.indexOfChild(fragment.getView()) < 0) {
                    container.addView(fragment.getView());
                }
            }
        }

        // The fragment itself serves as the page key, and isViewFromObject matches it to its view.
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = ((Fragment) object);

        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        if (fragment.isAdded()) {
            if (fragment.getView() != null) {
                if (fragment.getView().getParent() == container) {
                    // The view leaves the container immediately instead of waiting for the commit
                    // in finishUpdate.
                    container.removeView(fragment.getView());
                }
            }
            curTransaction.remove(fragment);
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // At most one fragment, curFragment, has menu visibility and the user-visible hint set to
        // true at a time.
        if (fragment != curFragment) {
            if (curFragment != null) {
                curFragment.setMenuVisibility(false);
                curFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            curFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (curTransaction != null) {
            try {
                // Commits synchronously without state-loss checks. Any exception is logged, and
                // the pending transaction is cleared either way so that the next pass starts a
                // fresh one.
                curTransaction.commitNowAllowingStateLoss();
            } catch (Exception e) {
                Log.e("FragmentPagerAdapter", Log.getStackTraceString(e));
            }
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No page state is saved, and restoreState below does nothing.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
