package unnamed;

/**
 * A runnable that does nothing.
 */
public final class NoOpRunnable implements Runnable {
  /**
   * Shared instance; the private constructor prevents any others.
   */
  public static final NoOpRunnable INSTANCE = new NoOpRunnable();

  private NoOpRunnable() {}

  @Override public final void run() {}
}
