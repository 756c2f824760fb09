/*
 * A view-less fragment that relays its own lifecycle callbacks and activity results to a
 * LifeCycleCallback. create adds it to the activity under the activity's local class name and
 * commits with state loss allowed. The callback is assigned only after that commit.
 * onActivityResult forwards a result only when its request code matches the one last passed to
 * startActivityForResult, or the generated default.
 */
package third.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.selnelio.tools.SystemKits;

public final class LifeRecyclerFragment extends Fragment {

    /**
     * Holds the generated code until startActivityForResult records the code actually used.
     */
    private int requestCode = SystemKits.generateValidRequestCode(LifeRecyclerFragment.class);
    private LifeCycleCallback lifeCycleCallback;

    public LifeRecyclerFragment() {
    }

    public static LifeRecyclerFragment create(FragmentActivity activity, LifeCycleCallback callback) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        LifeRecyclerFragment fragment = new LifeRecyclerFragment();
        transaction.add(fragment, activity.getLocalClassName());
        transaction.commitAllowingStateLoss();
        // Assigning after commit still precedes onCreate, because the commit is only scheduled and
        // not executed here.
        fragment.lifeCycleCallback = callback;
        return fragment;
    }

    public void unbind() {
        // Removal is skipped once the fragment is detached or has no activity, since getActivity
        // would return null.
        if (!isDetached() && getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        this.requestCode = requestCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is null when the framework recreates the fragment through the no-arg
        // constructor, because it is not saved in state.
        if (lifeCycleCallback != null) {
            lifeCycleCallback.onCreate(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifeCycleCallback != null) {
            lifeCycleCallback.onResume();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && lifeCycleCallback != null) {
            lifeCycleCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifeCycleCallback != null) {
            lifeCycleCallback.onDestroy();
        }
    }
}
