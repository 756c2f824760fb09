package unnamed;

import com.selnelio.ui.base.SuperHandler;

/**
 * Main-thread handler that follows its owner's lifecycle: unbinding suspends it (queued tasks are
 * kept), rebinding wakes it and posts what was queued, destroying ends it for good.
 */
public class LifeCycleHelper<T> extends SuperHandler<T> {
    public LifeCycleHelper(T owner) {
        super(owner);
    }

    public void notifyUnbind() {
        suspend();
    }

    public void notifyRebind() {
        awake();
        flush();
    }

    public void notifyDestroy() {
        exit();
    }
}
