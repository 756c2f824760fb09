/*
 * Sets bits in a shared long by retrying a compare-and-set up to five times; after five failed
 * attempts the bits are left unset.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public class AtomicFlags {
  public static final AtomicReference<Long> flags = new AtomicReference<>(Long.valueOf(0));

  public static void orFlags(long flag) {
    for (int i = 0; i < 5; i++) {
      Long old = flags.get();
      if (flags.compareAndSet(old, old | flag)) {
        return;
      }
    }
  }
}
