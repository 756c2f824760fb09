/*
 * Keeps converters grouped under string keys and answers lookups by input and output class.
 * Lookups visit groups in the order held in keys, and each group's list front to back. register
 * appends within a group and registerFirst prepends, while setKeyOrder reorders whole groups. The
 * public methods synchronize on the instance.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class HandlerRegistry {

  /**
   * Group priority for lookups; it can hold keys with no entry in handlers (for example from
   * setKeyOrder), which lookups skip.
   */
  public final List<String> keys;

  /**
   * Registrations per key in match priority; a key's list is created on its first registration.
   */
  public final Map<String, List<Registration<?, ?>>> handlers;

  public HandlerRegistry() {
    keys = new ArrayList<>();
    handlers = new HashMap<>();
  }

  public synchronized void setKeyOrder(@NonNull List<String> order) {
    // Keys missing from the new order are appended after it, in their previous order.
    List<String> previousKeys = new ArrayList<>(keys);
    keys.clear();
    keys.addAll(order);
    for (String key : previousKeys) {
      // Keys in the new order are kept even without registrations, and duplicates in it are copied
      // as they are.
      if (!order.contains(key)) {
        keys.add(key);
      }
    }
  }

  @NonNull
  public synchronized <T, R> List<Class<R>> findTargets(@NonNull Class<T> model,
      @NonNull Class<R> targets) {
    List<Class<R>> result = new ArrayList<>();
    for (String key : keys) {
      List<Registration<?, ?>> registered = handlers.get(key);
      if (registered == null) {
        continue;
      }
      for (Registration<?, ?> current : registered) {
        // Each output class is listed once, at the position of its first match, even if several
        // converters produce it.
        if (current.matches(model, targets) && !result.contains((Class<R>) current.outputType)) {
          result.add((Class<R>) current.outputType);
        }
      }
    }
    return result;
  }

  @NonNull
  public synchronized <T, R> List<Converter<T, R>> findConverters(@NonNull Class<T> model,
      @NonNull Class<R> targets) {
    List<Converter<T, R>> result = new ArrayList<>();
    for (String key : keys) {
      List<Registration<?, ?>> registered = handlers.get(key);
      if (registered == null) {
        continue;
      }
      for (Registration<?, ?> current : registered) {
        // Unlike findTargets there is no de-duplication: every matching converter is returned, in
        // priority order.
        if (current.matches(model, targets)) {
          result.add((Converter<T, R>) current.converter);
        }
      }
    }
    return result;
  }

  public synchronized <T, R> void registerFirst(@NonNull String key,
      @NonNull Converter<T, R> converter, @NonNull Class<T> model, @NonNull Class<R> targets) {
    List<Registration<?, ?>> registrationList = getOrCreateHandlers(key);
    // Goes ahead of earlier converters in this key's group, but the group's place in keys is
    // unchanged, and a new key still goes last.
    registrationList.add(0, new Registration<>(model, targets, converter));
  }

  public synchronized <T, R> void register(@NonNull String key,
      @NonNull Converter<T, R> converter, @NonNull Class<T> model, @NonNull Class<R> targets) {
    List<Registration<?, ?>> registrationList = getOrCreateHandlers(key);
    registrationList.add(new Registration<>(model, targets, converter));
  }

  @NonNull
  public final synchronized List<Registration<?, ?>> getOrCreateHandlers(@NonNull String key) {
    // A new key is appended, so its group ranks below all existing groups until setKeyOrder moves
    // it.
    if (!keys.contains(key)) {
      keys.add(key);
    }
    List<Registration<?, ?>> registrationList = handlers.get(key);
    if (registrationList == null) {
      registrationList = new ArrayList<>();
      handlers.put(key, registrationList);
    }
    return registrationList;
  }

  public static class Registration<T, R> {
    public final Converter<T, R> converter;

    public final Class<T> inputType;

    public final Class<R> outputType;

    public Registration(@NonNull Class<T> inputType,
        @NonNull Class<R> outputType,
        Converter<T, R> converter) {
      this.inputType = inputType;
      this.outputType = outputType;
      this.converter = converter;
    }

    public boolean matches(@NonNull Class<?> inputType, @NonNull Class<?> outputType) {
      // Matches when the queried input is the registered input or a subclass of it, and the wanted
      // output is the registered output or a supertype of it; a String-to-Integer registration
      // matches (String, Number) but not (Object, Integer).
      return this.inputType.isAssignableFrom(inputType)
          && outputType.isAssignableFrom(this.outputType);
    }
  }
}
