/*
 * Runs a wrapped Runnable, doing nothing when it is null and passing any Exception it throws to
 * the subclass's onError; Errors are not caught.
 */
package unnamed;

public abstract class SafeRunnable implements Runnable {
    public Runnable delegate;

    public SafeRunnable(Runnable delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        try {
            if (null != delegate) {
                delegate.run();
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    public abstract void onError(Exception e);
}
