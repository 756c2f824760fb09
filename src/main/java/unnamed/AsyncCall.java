/*
 * Wraps one asynchronous operation whose outcome reaches an AsyncCallback once. invoke stores the
 * session and callback, then runs the subclass's doInvoke. The subclass later calls resolve or
 * reject, which clear the pending flag, notify the callback and reset the call. A second
 * completion is reported to ErrorReporter and dropped rather than delivered.
 */
package unnamed;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class AsyncCall<P, R> extends AsyncCallBase<P, R> {
  public AsyncCallback callback;
  public boolean pending = true;
  public AsyncSession session;

  public interface AsyncCallFactory {
    AsyncCall create();
  }

  /**
   * Once the call has completed, this reports an IllegalStateException naming the call and its
   * hash code, and returns false.
   */
  private boolean ensurePending() {
    if (!pending) {
      ErrorReporter.report(new IllegalStateException(new StringBuilder()
          .append("Jsb async call already finished: ")
          .append(getName()).append(", hashcode: ").append(hashCode()).toString()));
      return false;
    }

    return true;
  }

  /**
   * Cancelling is a rejection with a null error, so a still-pending callback sees onFailure(null).
   */
  public final void cancel() {
    reject(null);
  }

  public final void resolve(@Nullable R response) {
    if (ensurePending()) {
      // Pending is cleared before the callback runs, so a nested resolve or reject is reported
      // instead of delivered.
      pending = false;
      callback.onSuccess(response);
      reset();
    }
  }

  public final void reject(Throwable error) {
    if (ensurePending()) {
      pending = false;
      callback.onFailure(error);
      reset();
    }
  }

  @CallSuper
  public void reset() {
    pending = false;
    session = null;
  }

  public void release() {
    onDestroy();
    reset();
  }

  public void invoke(@NonNull P params,
                     @NonNull AsyncSession session,
                     @NonNull AsyncCallback callback) throws Exception {
    this.session = session;
    this.callback = callback;

    doInvoke(params, session);
  }

  public abstract void doInvoke(@NonNull P params, @NonNull AsyncSession session) throws Exception;

  public abstract void onDestroy();

  public static interface AsyncCallback {
    void onFailure(@Nullable Throwable throwable);

    void onSuccess(@Nullable Object object);
  }
}
