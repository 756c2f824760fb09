/*
 * Logs lifecycle events forwarded from a host activity or fragment and remembers whichever host
 * registered itself through onCreate.
 */
package third.common;

import android.content.Intent;

import com.selnelio.tools.log.Logcat;

public class LifeCycleCallback {
    private final Logcat logcat = Logcat.obtain(this);
    private LifeRecyclerActivity mActivity;
    private LifeRecyclerFragment mFragment;

    public void onCreate(LifeRecyclerActivity activity) {
        mActivity = activity;
        logcat.d("onCreate LifeRecyclerActivity");
    }

    public void onCreate(LifeRecyclerFragment fragment) {
        mFragment = fragment;
        logcat.d("onCreate LifeRecyclerFragment");
    }

    public void onResume() {
        logcat.d("onResume");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logcat.d("onActivityResult--->" + requestCode + ", " + resultCode);
    }

    public void onDestroy() {
        logcat.d("onDestroy");
    }

    /**
     * Finishes the recorded activity and removes the recorded fragment. Each reference is cleared
     * after use, so a second call does nothing.
     */
    protected final void unbind() {
        logcat.d("unbind");
        if (mActivity != null) {
            mActivity.finish();
            mActivity = null;
        }

        if (mFragment != null) {
            mFragment.unbind();
            mFragment = null;
        }
    }
}
