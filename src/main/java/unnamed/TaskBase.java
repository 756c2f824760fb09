/*
 * Abstract base holding a task's url and AdSlot3 config, a timeout that defaults to 5000 ms, a
 * session, and an error callback. The callback starts as a no-op, so invoking it before
 * setCallback does nothing.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;

public abstract class TaskBase<T> {

  public final String url;
  public final AdSlot3 config;
  public int timeoutMs = 5000;
  public NoopCallback session;
  public ErrorCallback<T> callback = new ErrorCallback<T>() {
    @Override
    public void onError(int code, @NonNull String message) {
    }
  };

  public TaskBase(Context context, String url, AdSlot3 config) {
    getClass().getSimpleName();
    new ArrayList<>(10);
    this.url = url;
    this.config = config;
  }

  /**
   * Passing null replaces the no-op default with null.
   */
  public void setCallback(ErrorCallback<T> callback) {
    this.callback = callback;
  }
}
