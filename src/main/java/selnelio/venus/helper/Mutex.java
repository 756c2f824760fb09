/*
 * Blocks calling threads until another thread opens the gate; mCondition is the open flag, open
 * sets it and wakes every waiter, and close shuts it again without waking anyone.
 */
package selnelio.venus.helper;

public final class Mutex {

    public volatile boolean mCondition;

    public Mutex() {
        mCondition = false;
    }

    public Mutex(boolean flag) {
        this.mCondition = flag;
    }

    /**
     * Loops on the flag, so a spurious wakeup just waits again; an interrupt is printed and the
     * waiting goes on.
     */
    public void block() {
        synchronized (this) {
            while (mCondition == false) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Waits at most timeout ms and recomputes the rest after each wakeup, so with timeout 500 and
     * a wakeup at 200 it waits 300 more. Zero or less waits without limit, and the caller is not
     * told whether the gate opened.
     */
    public void block(long timeout) {
        if (timeout > 0L) {
            synchronized (this) {
                long start = System.currentTimeMillis();
                long deadlineMillis = start + timeout;
                long now = start;
                while (!mCondition && now < deadlineMillis) {
                    long delay = deadlineMillis - now;
                    try {
                        wait(delay);
                    } catch (InterruptedException ignored) {
                        ;
                    }
                    now = System.currentTimeMillis();
                }
            }
        } else {
            block();
        }
    }

    public void close() {
        synchronized (this) {
            mCondition = false;
        }
    }

    public void open() {
        synchronized (this) {
            boolean prev = mCondition;
            mCondition = true;
            // Only a closed-to-open change notifies, and notifyAll() wakes every waiting thread.
            if (!prev) {
                notifyAll();
            }
        }
    }
}
