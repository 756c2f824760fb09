/*
 * Collects stateless static helpers: array and list utilities, Java serialization between objects,
 * byte arrays and streams, fastjson conversions, bit-flag tests and reflection lookups. The
 * methods do not call one another, and they share no state beyond the LOG logger, which only
 * readObjectFromStream uses. The serialization helpers report failure by returning null or false
 * instead of throwing.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

@SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
public final class CommonUtils {
    // Used only by readObjectFromStream to log read failures.
    public final static Logger2 LOG = new Logger2(CommonUtils.class.getSimpleName());


    // The result's element type comes from a through Arrays.copyOf, and each array in b is
    // appended after it. For a of length 2 and b of lengths 3 and 1, the total is 6 and the copies
    // start at offsets 2 and 5.
    public static <T> T[] concatArrays(T[] a, T[]... b) {
        int totalLength = a.length;
        for (T[] array : b) {
            totalLength += array.length;
        }
        T[] result = Arrays.copyOf(a, totalLength);
        int offset = a.length;
        for (T[] array : b) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    // Returns null when writing fails. The object stream is closed before toByteArray so its
    // buffered data reaches bytesOut.
    public static byte[] serializeToBytes(Serializable object) {
        ByteArrayOutputStream bytesOut = null;
        try {
            bytesOut = new ByteArrayOutputStream();
            ObjectOutputStream out;
            out = new ObjectOutputStream(bytesOut);
            out.writeObject(object);
            out.flush();
            out.close();
            return bytesOut.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bytesOut != null) {
                try {
                    bytesOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static <T> String toJsonString(T obj) {
        return JSON.toJSONString(obj);
    }

    // Relies on equals and hashCode and returns true at the first element the set already holds,
    // so two nulls count as a duplicate; an empty call gives false.
    public static <T> boolean checkDuplicate(T... list) {
        int listSize = list.length;
        Set<T> set = new HashSet<>(listSize);
        for (T s : list) {
            if (!set.add(s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkJavaSymbol(String... names) {
        // The pattern accepts names of one character or more, so a one-letter name such as "a"
        // is accepted. An empty names array gives true.
        Pattern pattern = Pattern.compile("^[A-Za-z_$]+[A-Za-z_$\\d]*$");
        for (String name : names) {
            if (!pattern.matcher(name).find()) {
                return false;
            }
        }
        return true;
    }

    // list[0] seeds the minimum, so an empty call throws ArrayIndexOutOfBoundsException rather
    // than returning a default.
    public static int minOf(int... list) {
        int theMin = list[0];
        for (int item : list) {
            if (item < theMin) {
                theMin = item;
            }
        }
        return theMin;
    }

    public static <T> T[] castArray(@NonNull Object[] source, Class<T> clazz) {
        // Only the first element is checked here; a later element of the wrong type makes
        // System.arraycopy throw ArrayStoreException.
        if (source.length > 0) {
            // check item
            clazz.cast(source[0]);
        }
        T[] result = (T[]) Array.newInstance(clazz, source.length);
        System.arraycopy(source, 0, result, 0, result.length);
        return result;
    }

    public static <K, V> ArrayMap<K, V> toArrayMap(@NonNull Map<K, V> map) {
        // An ArrayMap is returned as the same instance, so later changes reach the caller's map;
        // any other map is copied into a new one.
        if (map instanceof ArrayMap) {
            return (ArrayMap<K, V>) map;
        } else {
            ArrayMap<K, V> arrayMap = new ArrayMap<>();
            arrayMap.putAll(map);
            return arrayMap;
        }
    }

    public static boolean isBoxedNumber(Object object) {
        if (object == null) {
            return false;
        }
        String className = object.getClass().getCanonicalName();
        // Exact class-name match, so Short, BigDecimal and other Number types give false.
        boolean isBoxedNumber = Byte.class.getCanonicalName().equals(className) ||
                Integer.class.getCanonicalName().equals(className) ||
                Long.class.getCanonicalName().equals(className) ||
                Float.class.getCanonicalName().equals(className) ||
                Double.class.getCanonicalName().equals(className);
        return isBoxedNumber;
    }

    public static <K, V> Map<String, Object[]> splitKeysAndValues(@NonNull Map<K, V> map,
                                                                  @NonNull String keysFieldName,
                                                                  @NonNull String valuesFieldName) {
        if (keysFieldName.equals(valuesFieldName)) {
            throw new IllegalArgumentException("key must not be equals value.");
        }
        Map<String, Object[]> result = new HashMap<>();
        // keys and values line up by index, because values[i] is looked up with keys[i]; a key
        // mapped to null yields a null entry.
        Object[] keys = map.keySet().toArray();
        Object[] values = new Object[Objects.requireNonNull(keys).length];
        for (int i = 0; i < values.length; i++) {
            values[i] = map.get(keys[i]);
        }

        result.put(keysFieldName, keys);
        result.put(valuesFieldName, values);
        return result;
    }

    // Each f needs at least one bit in common with flag, not all of its bits. Flag 0b0110 with
    // flags 0b0010 and 0b0100 gives true, and adding 0b0001 gives false; no flags gives true.
    public static boolean hasAllFlags(int flag, @NonNull int... flags) {
        boolean result = true;
        for (int f : flags) {
            result &= (f & flag) != 0;
        }
        return result;
    }

    public static <T> String mapToJsonString(Map<String, T> map) {
        JSONObject result = new JSONObject();
        for (String key : map.keySet()) {
            T value = map.get(key);
            try {
                // Each value's text is parsed as JSON, so a string holding an object becomes a
                // nested object. If parsing throws, including the NullPointerException from a null
                // value, the value is stored as it is.
                result.put(key, JSON.parse(value.toString()));
            } catch (Exception e) {
                result.put(key, value);
            }
        }
        return result.toJSONString();
    }

    // The backing array takes the item's runtime class, so a null item throws. Arrays.asList makes
    // a fixed-size list, so add and remove on it throw UnsupportedOperationException.
    public static <T> List<T> repeatToList(int times, T item) {
        Class<T> clz = (Class<T>) item.getClass();
        T[] array = (T[]) Array.newInstance(clz, times);
        List<T> list = Arrays.asList(array);
        Collections.fill(list, item);
        return list;
    }

    public static int maxOf(int... list) {
        // As in minOf, an empty call throws.
        int theMax = list[0];
        for (int item : list) {
            if (item > theMax) {
                theMax = item;
            }
        }
        return theMax;
    }

    public static <T extends Serializable> T deepCopySerializable(T object) {
        ByteArrayOutputStream bytesOut = null;
        ByteArrayInputStream bytesIn = null;
        ObjectInputStream objectIn = null;
        try {
            // The object stream is closed before toByteArray so its buffered data reaches
            // bytesOut. The result is a freshly read object graph, and any failure, such as a
            // field that cannot be serialized, ends in null.
            bytesOut = new ByteArrayOutputStream();
            // write object to byte stream
            try (ObjectOutputStream out = new ObjectOutputStream(bytesOut)) {
                out.writeObject(object);
                out.flush();
                out.close();
                // read object from byte stream
                bytesIn = new ByteArrayInputStream(bytesOut.toByteArray());
                objectIn = new ObjectInputStream(bytesIn);
                return (T) objectIn.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bytesOut != null) {
                    bytesOut.close();
                }
                if (bytesIn != null) {
                    bytesIn.close();
                }
                if (objectIn != null) {
                    objectIn.close();
                }
            } catch (IOException e) {
                // will never happen
            }
        }
        return null;
    }

    public static <T> T getNextElement(List<T> list, T sample) {
        int index = list.indexOf(sample);
        // Uses the first equal element and returns null when the sample is absent or last. In [a,
        // b, c], sample c has index 2, which is not below size - 1 = 2, so the result is null.
        if (index >= 0 && index < list.size() - 1) {
            return list.get(++index);
        } else {
            return null;
        }
    }

    public static <T extends Serializable> T deserializeFromBytes(byte[] data) {
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(data);
            ObjectInputStream ois;
            ois = new ObjectInputStream(bais);
            // The cast is unchecked, so a stored object of another type shows up as
            // ClassCastException where the caller assigns it; read failures give null.
            return (T) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bais != null) {
                try {
                    bais.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static boolean writeObjectToStream(@NonNull OutputStream outputStream, @NonNull Object object) {
        // The caller's stream is a resource here, so it is closed on success and failure alike.
        try (OutputStream stream = outputStream;
             ObjectOutputStream out = new ObjectOutputStream(stream)) {
            out.writeObject(object);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static <T> T readObjectFromStream(@NonNull InputStream inputStream, @NonNull Class<?> clazz) {
        T result = null;
        try (InputStream stream = inputStream;
             ObjectInputStream in = new ObjectInputStream(stream)) {

            Object value = in.readObject();
            // Canonical names must match exactly, so a subclass instance yields null. A null read
            // object fails getClass, is logged, and also yields null.
            if (value.getClass().getCanonicalName().equals(clazz.getCanonicalName())) {
                // If field type is a string, replace null with "".
                try {
                    // getDeclaredFields covers only the class's own fields, so inherited String
                    // fields stay null.
                    for (Field field : value.getClass().getDeclaredFields()) {
                        if (field.getGenericType().toString().equals("class java.lang.String")) { //如果type是类类型，则前面包含"class "，后面跟类名
                            field.setAccessible(true); // 修改访问控制权限

                            final String cannotAccessMapValue = "";
                            Object v = field.get(value);
                            if (v == null) {
                                field.set(value, cannotAccessMapValue);
                            }
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                result = (T) value;
            }
        } catch (Exception e) {
            LOG.debugTrace(e);
        }
        return result;
    }

    public static String formatDecimal(double number, int decimalCount) {
        // Negative counts act as 0. For 3.14159 with 2 the pattern is ##0.00 and the result is
        // 3.14; with 0 it is ##0 and the result is 3. DecimalFormat rounds half-even and uses the
        // default locale's separator.
        decimalCount = decimalCount < 0 ? 0 : decimalCount;
        String pattern = decimalCount > 0 ? "##0." : "##0";
        for (int i = 0; i < decimalCount; ++i) {
            pattern += "0";
        }
        DecimalFormat formation = new DecimalFormat(pattern);
        return formation.format(number);
    }

    // Wrapper values map to their primitive class, so Integer 5 gives int.class; Short is not
    // listed and gives Short.class.
    public static Class<?> classOfValue(@NonNull Object value) {
        if (value instanceof Boolean) {
            return boolean.class;
        } else if (value instanceof Integer) {
            return int.class;
        } else if (value instanceof Byte) {
            return byte.class;
        } else if (value instanceof Character) {
            return char.class;
        } else if (value instanceof Long) {
            return long.class;
        } else if (value instanceof Float) {
            return float.class;
        } else if (value instanceof Double) {
            return double.class;
        } else {
            return value.getClass();
        }
    }

    // True when any f shares a bit with flag; no flags gives false.
    public static boolean hasAnyFlag(int flag, @NonNull int... flags) {
        boolean result = false;
        for (int f : flags) {
            result |= (f & flag) != 0;
        }
        return result;
    }

    // ORs all values together; no values gives 0.
    public static int bitwiseOr(@NonNull int... values) {
        int result = 0;
        for (int value : values) {
            result |= value;
        }
        return result;
    }

    public static String joinWithDot(@NonNull String prefix, @NonNull String... names) {
        String transformed = prefix.concat(".");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.length; ++i) {
            String name = names[i];
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            // Each non-empty name gets an upper-case first letter and a lower-cased rest, and
            // empty or null names are skipped. Prefix a with names foo and BAR gives a.FooBar.
            if (i == 0 || i > 0) {
                // should be uppercase
                sb.append(name.substring(0, 1).toUpperCase());
                sb.append(name.toLowerCase().substring(1));
            } else {
                sb.append(name);
            }
        }
        transformed = transformed.concat(sb.toString());
        return transformed;
    }

    // Reads the superclass's generic arguments, so class X extends Base<String> with index 0 gives
    // String.class. void.class is returned when the superclass is not parameterized, the index is
    // too large, or the argument is not a plain class, such as List<String>.
    public static Class<?> getSuperTypeArgument(@NonNull Class clz, int index) {
        Type superClass = clz.getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) superClass).getActualTypeArguments();
            if (index < types.length) {
                Type type = types[index];
                if (type instanceof Class) {
                    return (Class<?>) type;
                }
            }
        }
        return void.class;
    }

    public static <T> T getPreviousElement(List<T> list, T sample) {
        int index = list.indexOf(sample);
        // Null when the sample is absent or is the first element.
        if (index > 0) {
            return list.get(--index);
        } else {
            return null;
        }
    }

    @SuppressWarnings("SameParameterValue")
    public static <T> boolean containsAll(T[] source, T... values) {
        boolean result = true;
        for (T t : values) {
            boolean thisResult = false;
            for (T s : source) {
                // Matches by identity or by equals in either direction, so null matches null. Each
                // value must be found somewhere in source, and no values gives true.
                if (s == t ||
                        (s != null && s.equals(t)) ||
                        (t != null && t.equals(s))) {
                    thisResult = true;
                    break;
                }
            }
            result &= thisResult;
        }
        return result;
    }

    public static void removeRange(List list, int fromIndex, int toIndex) {
        // toIndex is inclusive: from 1 to 3 removes three elements, by removing index 1 three
        // times as the list shifts left. A toIndex below fromIndex removes nothing.
        for (int i = 0; i <= toIndex - fromIndex; i++) {
            list.remove(fromIndex);
        }
    }

    public static int adjustOddBit(int originBit, boolean isIncrease) {
        int selectedBit = originBit;
        // Odd values move to the adjacent even value, so 5 becomes 6 when increasing and 4
        // otherwise; even values return unchanged.
        if ((selectedBit & 0x01) != 0) {
            if (isIncrease) {
                selectedBit++;
            } else {
                selectedBit--;
            }
        }
        return selectedBit;
    }
}
