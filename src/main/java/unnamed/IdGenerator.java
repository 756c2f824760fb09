/*
 * Builds ids from an optional prefix plus '.' and an optional suffix followed by a process-wide
 * counter.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
    public static AtomicInteger idCounter = new AtomicInteger(0);

    public static String generateId(String prefix, String suffix) {
        StringBuilder builder = new StringBuilder(16);
        if (prefix != null) {
            builder.append(prefix);
            builder.append('.');
        }
        if (suffix != null) {
            builder.append(suffix);
            // The counter advances only when a suffix is given. The mask keeps the number
            // non-negative after the counter wraps past Integer.MAX_VALUE. For example, the first
            // generateId("a", "b") gives "a.b1".
            builder.append((idCounter.incrementAndGet()) & 0x7fffffff);
        }
        return builder.toString();
    }
}
