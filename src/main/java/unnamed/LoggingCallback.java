/*
 * Wraps another BaseCallback, logging each event through TaskRegistry.logger and then forwarding
 * it to the delegate. Success, failure and cancel then remove getTaskKey() from TaskRegistry.tasks
 * after the delegate has run. Start and progress leave the task registered.
 */
package unnamed;

public final class LoggingCallback extends BaseCallback {

  public final BaseCallback delegate;

  public LoggingCallback(BaseCallback delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onSuccess(String body, String url) {
    // Sets the flag and cancels the pending timeout here instead of calling super, before
    // forwarding.
    succeeded = true;
    handler.removeCallbacks(timeoutRunnable);
    System.currentTimeMillis();
    TaskRegistry.logger.error(StringHelper.concatString("onSuccess : ", body));
    delegate.onSuccess(body, url);
    TaskRegistry.tasks.remove(getTaskKey());
  }

  @Override
  public void onCanceled() {
    super.onCanceled();
    TaskRegistry.logger.error("onCanceled");
    delegate.onCanceled();
    TaskRegistry.tasks.remove(getTaskKey());
  }

  @Override
  public void onStart4() {
    super.onStart4();
    TaskRegistry.logger.error("onStart()");
    delegate.onStart4();
  }

  @Override
  public void onFailure(final String cause) {
    // Same pattern as onSuccess: flag, timeout removal, then delegate.
    failed = true;
    handler.removeCallbacks(timeoutRunnable);
    TaskRegistry.logger.error(cause);
    delegate.onFailure(cause);
    TaskRegistry.tasks.remove(getTaskKey());
  }

  @Override
  public void onProgress(double current) {
    super.onProgress(current);
    TaskRegistry.logger.debug("onProgress :" + current, new String[0]);
    delegate.onProgress(current);
  }
}
