/*
 * Base class for objects that follow the lifecycle of an activity or a fragment. onCreate stores
 * the owner, the other callbacks only log, and release closes and forgets whichever owners are
 * held. Subclasses that override either onCreate must call super, otherwise the owner reference is
 * never set and release has nothing to close.
 */
package unnamed;

import android.content.Intent;
import android.support.annotation.CallSuper;

import third.common.LifeRecyclerActivity;

public class LifecycleDelegate {
    public Logger2 logger;

    public LifeRecyclerActivity activity;
    public ResultFragment fragment;

    public LifecycleDelegate() {
        // The logger tag is the simple name of the runtime subclass.
        this.logger = new Logger2(getClass().getSimpleName());
    }

    @CallSuper
    public void onCreate(LifeRecyclerActivity activity) {
        this.activity = activity;
        logger.debug("onCreate LifeRecyclerActivity");
    }

    @CallSuper
    public void onCreate(ResultFragment fragment) {
        this.fragment = fragment;
        logger.debug("onCreate LifeRecyclerFragment");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.debug(StringHelper.concatIntStringInt("onActivityResult--->", requestCode, ", ", resultCode));
    }

    public void onResume() {
        logger.debug("onResume");
    }

    public void onDestroy() {
        logger.debug("onDestroy");
    }

    /**
     * If both owners are set, both are closed. Nulling them means a second release closes nothing.
     */
    public final void release() {
        logger.debug("unbind");
        if (activity != null) {
            activity.finish();
            activity = null;
        }

        if (fragment != null) {
            fragment.dismiss();
            fragment = null;
        }
    }
}
