/*
 * Support Fragment that is added to an activity under a tag, with no container, to receive
 * activity results and lifecycle events and pass them on to a LifecycleDelegate. attach adds the
 * fragment and sets the listener. onCreate, onResume, onDestroy and onActivityResult forward to
 * that listener whenever it is set. startActivityForResult records the request code, so only
 * results carrying that code reach the listener. dismiss removes the fragment again.
 */
package unnamed;

import com.selnelio.tools.SystemKits;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

@SuppressWarnings("deprecation")
public final class ResultFragment extends Fragment {
    /**
     * This starts as a code generated for this class, and is replaced by whatever code is later
     * passed to startActivityForResult.
     */
    public int requestCode = SystemKits.generateValidRequestCode(ResultFragment.class);
    public LifecycleDelegate listener;

    /**
     * 关联 fragment 和 activity
     */
    public static ResultFragment attach(@NonNull FragmentActivity activity,
                                        @NonNull LifecycleDelegate listener) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        ResultFragment resultFragment = new ResultFragment();
        transaction.add(resultFragment, activity.getLocalClassName());
        // The commit tolerates an already saved activity state and is scheduled rather than run at
        // once, so the listener assigned next is already in place when onCreate runs.
        transaction.commitAllowingStateLoss();
        resultFragment.listener = listener;
        return resultFragment;
    }

    /**
     * 从 activity 中删除
     */
    public void dismiss() {
        // Removal is skipped when the fragment is detached or has no activity, because there is
        // then no fragment manager to remove it from.
        if (!isDetached() && getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code, or that arrive while no listener is set, are
        // dropped after the superclass call.
        if (requestCode == this.requestCode && listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener != null) {
            listener.onCreate(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) {
            listener.onResume();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle
            options) {
        super.startActivityForResult(intent, requestCode, options);
        // The code is stored after the launch, because the result arrives later through
        // onActivityResult, which compares against this field.
        this.requestCode = requestCode;
    }

}
