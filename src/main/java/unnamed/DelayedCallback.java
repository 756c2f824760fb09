/*
 * Runnable that captures a listener, a string and an int at construction and passes the two values
 * to the listener's onEvent when run.
 */
package unnamed;

public final class DelayedCallback implements Runnable {
  public final EventListener APPreview;
  public final String adapter;
  public final int sortBy;

  public DelayedCallback(EventListener view, String libraryName, int orderBy) {
    this.APPreview = view;
    adapter = libraryName;
    sortBy = orderBy;
  }

  @Override
  public final void run() {
    APPreview.onEvent(adapter, sortBy);
  }
}
