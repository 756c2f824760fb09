/*
 * Queue contract for Request3 items, with membership, blocking and may-run checks.
 */
package unnamed;

public interface TaskQueue {
  void add(Request3 request);

  boolean isEmpty();

  boolean contains(Request3 request);

  boolean isBlocked(Request3 request);

  void remove(Request3 request);

  boolean canRun(Request3 request);
}
