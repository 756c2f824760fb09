/*
 * Typed option map used as a cache key: values are stored against OptionKey objects, get falls
 * back to the key's default, and equality, hashing and digest updates all derive from the stored
 * entries.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import java.security.MessageDigest;

public final class RequestOptions implements CacheKey {
  public final ArrayMap<OptionKey<?>, Object> values = new CachedArrayMap<>();

  public RequestOptions() {
    super();
  }

  public void merge(@NonNull RequestOptions options) {
    // Entries from the argument overwrite existing entries that have equal keys.
    values.putAll(options.values);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof RequestOptions) {
      RequestOptions other = (RequestOptions) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return StringHelper.newBuilder("Options{values=")
        .append(values)
        .append('}')
        .toString();
  }

  @NonNull
  public <T> RequestOptions set(@NonNull OptionKey<T> option, @NonNull T value) {
    values.put(option, value);
    return this;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public <T> T get(@NonNull OptionKey<T> option) {
    // containsKey is tested rather than a null result, so an absent key yields the key's default
    // value.
    return values.containsKey(option)
        ? (T) values.get(option) : option.getDefaultValue();
  }

  @Override
  public void updateDigest(@NonNull MessageDigest messageDigest) {
    // Each key writes its own value into the digest, in the map's index order.
    for (int i = 0; i < values.size(); i++) {
      OptionKey key = values.keyAt(i);
      key.update(values.valueAt(i), messageDigest);
    }
  }
}
