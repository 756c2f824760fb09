/*
 * Size-bounded cache that evicts least recently used entries, with synchronized access and
 * overridable sizeOf and entryRemoved hooks.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache2<T, Y> {
  /**
   * Access order is true, so each get or put moves the key to the tail, and iteration begins at
   * the least recently used entry.
   */
  public final Map<T, Y> map = new LinkedHashMap<T, Y>(100, 0.75f, true);
  public long maxSize;
  public long size;

  public LruCache2(long maxSize) {
    this.maxSize = maxSize;
  }

  @Nullable
  public synchronized Y get(@NonNull T key) {
    return map.get(key);
  }

  public synchronized long getMaxSize() {
    return this.maxSize;
  }

  @Nullable
  public synchronized Y remove(@NonNull T key) {
    final Y value = map.remove(key);
    if (value != null) {
      size -= sizeOf(value);
    }
    return value;
  }

  public void evictAll() {
    trimToSize(0);
  }

  @Nullable
  public synchronized Y put(@NonNull T key, @Nullable Y value) {
    final long itemSize = sizeOf(value);

    // A value as large as the whole cache is not stored; it is reported through entryRemoved and
    // null is returned, leaving any existing entry for the key in place.
    if (itemSize >= maxSize) {
      entryRemoved(key, value);
      return null;
    }
    if (value != null) {
      size += itemSize;
    }
    final Y oldValue = map.put(key, value);
    if (oldValue != null) {
      size -= sizeOf(oldValue);
      if (!oldValue.equals(value)) {
        entryRemoved(key, oldValue);
      }
    }
    trimToSize(maxSize);
    return oldValue;
  }

  public synchronized void trimToSize(long maxSize) {
    // With the default sizeOf of 1, maxSize is an entry count: at maxSize 3, a fourth put makes
    // size 4 and removes the least recently used entry.
    while (size > maxSize) {
      final Iterator<Map.Entry<T, Y>> iterator = map.entrySet().iterator();
      final Map.Entry<T, Y> toRemove = iterator.next();
      final Y value = toRemove.getValue();
      if (value != null) {
        size -= sizeOf(value);
      }
      final T key = toRemove.getKey();
      iterator.remove();
      entryRemoved(key, value);
    }
  }

  public void entryRemoved(@NonNull T key, @Nullable Y oldValue) {
  }

  public int sizeOf(@Nullable Y value) {
    return 1;
  }

}
