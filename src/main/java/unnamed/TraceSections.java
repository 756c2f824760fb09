package unnamed;

import android.support.annotation.RestrictTo;
import android.support.v4.os.TraceCompat;

import java.util.HashSet;
import java.util.Set;

/**
 * Nested trace sections on top of {@link TraceCompat}. Validates that {@link #beginSection(String)}
 * and {@link #endSection(String)} calls are balanced.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TraceSections {
  /**
   * registerSection records each name once.
   */
  public static final Set<String> seenSections = new HashSet<>();

  public static boolean enabled = false;
  public static int depth = 0;

  private static final int MAX_DEPTH = 20;
  // Keep a note of how many traces we've skipped (trimmed for excessive depth) so that we can pick
  // up when they end properly.
  public static int overflowDepth = 0;

  public static String[] sectionNames;
  public static long[] sectionStartNanos;

  public static void skipSection(String s) {
  }

  public static void registerSection(String s) {
    if (seenSections.contains(s)) return;
    seenSections.add(s);
  }

  /**
   * When enabled, sectionNames and sectionStartNanos must already hold at least MAX_DEPTH entries.
   * Beyond 20 open sections, calls are only counted and never reach TraceCompat.
   */
  public static void beginSection(String sectionName) {
    if (!enabled) return;
    if (depth == MAX_DEPTH) {
      ++overflowDepth;

      return;
    }

    sectionNames[depth] = sectionName;
    sectionStartNanos[depth] = System.nanoTime();

    TraceCompat.beginSection(sectionName);
    ++depth;
  }

  /**
   * Returns elapsed milliseconds, or 0 for a skipped section. The name must match the innermost
   * open section, or this throws.
   */
  public static float endSection(String sectionName) {
    if (overflowDepth > 0) {
      --overflowDepth;
      return 0f;
    }

    if (!enabled) return 0f;

    --depth;

    if (depth == -1) {
      throw new IllegalStateException("Can't end trace section. There are none.");
    }

    if (!sectionName.equals(sectionNames[depth])) {
      throw new IllegalStateException("Unbalanced trace call " + sectionName + ". Expected "
          + sectionNames[depth] + ".");
    }

    TraceCompat.endSection();

    final long startNanos = sectionStartNanos[depth];
    long currentTime = System.nanoTime();

    // For example, 2,500,000 ns gives 2.5 ms.
    return (currentTime - startNanos) / 1000000f;
  }
}
