/*
 * Static helpers for arrays, ArrayMap rebuilding, object persistence, number formatting, bit
 * flags, identifier building and min/max searches. setArrayMap chains map2Array, castArrayType and
 * wrapper2Map: it flattens the map into parallel key and value arrays, edits one slot, then clears
 * and refills the same map. Persistence uses Java serialization or fastjson, and read(String,
 * Class) falls back to readJson when the file is not a readable object stream, so files from
 * either store or storeJson load through it. The only shared state is the logger, and the
 * persistence methods catch serialization and parsing failures and return null or false instead of
 * throwing.
 */
package com.selnelio.tools;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selnelio.tools.concurrent.TaskPoolFactory;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.log.Logcat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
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
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Has only static members, and the private constructor blocks instances.
 */
public final class CommonKits {
    /**
     * Logger for storeJson, readJson and both read methods; the other persistence methods print
     * stack traces instead.
     */
    private static final Logcat LOGCAT = Logcat.obtain(CommonKits.class);

    private CommonKits() {
    }

    /**
     * Sizes the result in one pass over the extras, then copies each one in order after the
     * original. Arrays.copyOf keeps the original's runtime component type, so an extra element not
     * assignable to it makes System.arraycopy throw ArrayStoreException. Example: {a, b} plus {c}
     * and {} gives length 3 and {a, b, c}. A null extra throws NullPointerException, and with no
     * extras the result is a copy of original.
     */
    @SafeVarargs
    public static <T> T[] concatArray(T[] original, T[]... extra) {
        int length = original.length;

        for (T[] ext : extra) {
            length += ext.length;
        }

        T[] ret = Arrays.copyOf(original, length);
        int index = original.length;

        for (T[] subExt : extra) {
            System.arraycopy(subExt, 0, ret, index, subExt.length);
            index += subExt.length;
        }

        return ret;
    }

    /**
     * Uses the same two-pass copy as the generic form, for bytes: {1, 2} with {3} and {4, 5} sums
     * to length 5 and yields {1, 2, 3, 4, 5}.
     */
    public static byte[] concatArray(byte[] original, byte[]... extra) {
        int length = original.length;

        for (byte[] ext : extra) {
            length += ext.length;
        }

        byte[] ret = Arrays.copyOf(original, length);
        int index = original.length;

        for (byte[] subExt : extra) {
            System.arraycopy(subExt, 0, ret, index, subExt.length);
            index += subExt.length;
        }

        return ret;
    }

    public static char[] concatArray(char[] original, char[]... extra) {
        int length = original.length;

        for (char[] ext : extra) {
            length += ext.length;
        }

        char[] ret = Arrays.copyOf(original, length);
        int index = original.length;

        for (char[] subExt : extra) {
            System.arraycopy(subExt, 0, ret, index, subExt.length);
            index += subExt.length;
        }

        return ret;
    }

    public static int[] concatArray(int[] original, int[]... extra) {
        int length = original.length;

        for (int[] ext : extra) {
            length += ext.length;
        }

        int[] ret = Arrays.copyOf(original, length);
        int index = original.length;

        for (int[] subExt : extra) {
            System.arraycopy(subExt, 0, ret, index, subExt.length);
            index += subExt.length;
        }

        return ret;
    }

    public static long[] concatArray(long[] original, long[]... extra) {
        int length = original.length;

        for (long[] ext : extra) {
            length += ext.length;
        }

        long[] ret = Arrays.copyOf(original, length);
        int index = original.length;

        for (long[] subExt : extra) {
            System.arraycopy(subExt, 0, ret, index, subExt.length);
            index += subExt.length;
        }

        return ret;
    }

    public static float[] concatArray(float[] original, float[]... extra) {
        int length = original.length;

        for (float[] ext : extra) {
            length += ext.length;
        }

        float[] ret = Arrays.copyOf(original, length);
        int index = original.length;

        for (float[] subExt : extra) {
            System.arraycopy(subExt, 0, ret, index, subExt.length);
            index += subExt.length;
        }

        return ret;
    }

    public static double[] concatArray(double[] original, double[]... extra) {
        int length = original.length;

        for (double[] ext : extra) {
            length += ext.length;
        }

        double[] ret = Arrays.copyOf(original, length);
        int index = original.length;

        for (double[] subExt : extra) {
            System.arraycopy(subExt, 0, ret, index, subExt.length);
            index += subExt.length;
        }

        return ret;
    }

    /**
     * Turns an Object[] into an array whose runtime type is cast[], so it can be handed to code
     * expecting K[] or V[], as setArrayMap does.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] castArrayType(Object[] origin, Class<T> cast) {
        // Casting the first element fails early with ClassCastException. Later elements are
        // checked by System.arraycopy, which throws ArrayStoreException instead. A null first
        // element passes the cast.
        if (origin.length > 0) cast.cast(origin[0]);
        T[] cached = (T[]) Array.newInstance(cast, origin.length);
        System.arraycopy(origin, 0, cached, 0, cached.length);
        return cached;
    }

    /**
     * Unboxes element by element. A null element throws NullPointerException during unboxing, and
     * this holds for every castArrayPrimary overload.
     */
    public static byte[] castArrayPrimary(Byte[] origin) {
        byte[] target = new byte[origin.length];
        for (int i = 0; i < target.length; i++) {
            target[i] = origin[i];
        }
        return target;
    }

    public static int[] castArrayPrimary(Integer[] origin) {
        int[] target = new int[origin.length];
        for (int i = 0; i < target.length; i++) {
            target[i] = origin[i];
        }
        return target;
    }

    public static long[] castArrayPrimary(Long[] origin) {
        long[] target = new long[origin.length];
        for (int i = 0; i < target.length; i++) {
            target[i] = origin[i];
        }
        return target;
    }

    public static char[] castArrayPrimary(Character[] origin) {
        char[] target = new char[origin.length];
        for (int i = 0; i < target.length; i++) {
            target[i] = origin[i];
        }
        return target;
    }

    public static float[] castArrayPrimary(Float[] origin) {
        float[] target = new float[origin.length];
        for (int i = 0; i < target.length; i++) {
            target[i] = origin[i];
        }
        return target;
    }

    public static double[] castArrayPrimary(Double[] origin) {
        double[] target = new double[origin.length];
        for (int i = 0; i < target.length; i++) {
            target[i] = origin[i];
        }
        return target;
    }

    /**
     * Boxes element by element, so the result has no nulls and the same length as the input.
     */
    public static Byte[] castArrayType(byte[] origin) {
        Byte[] target = new Byte[origin.length];
        for (int i = 0; i < target.length; i++) {
            target[i] = origin[i];
        }
        return target;
    }

    public static Integer[] castArrayType(int[] origin) {
        Integer[] target = new Integer[origin.length];
        for (int i = 0; i < target.length; i++) {
            target[i] = origin[i];
        }
        return target;
    }

    public static Long[] castArrayType(long[] origin) {
        Long[] target = new Long[origin.length];
        for (int i = 0; i < target.length; i++) {
            target[i] = origin[i];
        }
        return target;
    }

    public static Character[] castArrayType(char[] origin) {
        Character[] target = new Character[origin.length];
        for (int i = 0; i < target.length; i++) {
            target[i] = origin[i];
        }
        return target;
    }

    public static Float[] castArrayType(float[] origin) {
        Float[] target = new Float[origin.length];
        for (int i = 0; i < target.length; i++) {
            target[i] = origin[i];
        }
        return target;
    }

    public static Double[] castArrayType(double[] origin) {
        Double[] target = new Double[origin.length];
        for (int i = 0; i < target.length; i++) {
            target[i] = origin[i];
        }
        return target;
    }

    /**
     * Builds an array of the SparseArray's values in index order, dropping the keys, with a
     * component type wide enough for every value.
     */
    @SuppressWarnings("unchecked")
    public static <E> Object[] sparseArray2Value(SparseArray<E> array) {
        // Starts from the first value's class, or from Object when the array is empty or the first
        // value is null.
        Class<?> type = array.size() > 0 && array.valueAt(0) != null ? array.valueAt(0).getClass() : Object.class;
        // For each later value, climbs the superclass chain until the value fits, with Object
        // ending the climb at worst. Example: Integer then Long widens Integer to Number, giving a
        // Number[]. Interfaces are not considered, and null values leave the type unchanged.
        for (int i = 1; i < array.size(); i++) {
            Object v = array.valueAt(i);
            while (v != null && !type.isInstance(v)) type = type.getSuperclass();
        }
        Object[] result = (Object[]) Array.newInstance(type, array.size());
        for (int i = 0; i < array.size(); i++) {
            result[i] = array.valueAt(i);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <K, V> ArrayMap<K, V> map2ArrayMap(Map<K, V> map) {
        // Returns the same instance when it is already an ArrayMap, so later changes to the result
        // also change the caller's map. Otherwise it copies into a new one.
        if (map instanceof ArrayMap) {
            return (ArrayMap<K, V>) map;
        } else {
            ArrayMap<K, V> result = new ArrayMap<>();
            result.putAll(map);
            return result;
        }
    }

    /**
     * Splits a map into two parallel arrays stored under the given names: keys in keySet iteration
     * order, and the value for each key at the same index. setArrayMap uses a key's array index as
     * its ArrayMap index, so it relies on these two orders matching.
     */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<String, Object[]> map2Array(Map<K, V> map, String keyName, String valueName) {
        // Equal names would let the value array overwrite the key array under one entry, so they
        // are rejected.
        if (keyName.equals(valueName))
            throw new IllegalArgumentException("key must not be equals value.");
        Map<String, Object[]> resultMaps = new HashMap<>();
        Object[] keys = map.keySet().toArray();
        Object[] values = new Object[Objects.requireNonNull(keys).length];
        for (int i = 0; i < values.length; i++) {
            values[i] = map.get(keys[i]);
        }
        resultMaps.put(keyName, keys);
        resultMaps.put(valueName, values);
        return resultMaps;
    }

    /**
     * Refills the given map (cleared first, same instance) or a new one when it is null, pairing
     * keys[i] with values[i].
     */
    public static <K, V> ArrayMap<K, V> wrapper2Map(ArrayMap<K, V> map, K[] keys, V[] values, boolean ignoreLength) {
        // With ignoreLength true, the shorter array sets the count: 3 keys and 2 values give 2
        // entries, and the third key is dropped. Duplicate keys keep the later value, so the map
        // can end smaller than the arrays.
        if (!ignoreLength && keys.length != values.length)
            throw new IllegalArgumentException("length of keys not equals value's");
        if (map == null) {
            map = new ArrayMap<>();
        } else {
            map.clear();
        }
        for (int i = 0; i < Math.min(keys.length, values.length); i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }

    /**
     * Replaces the key at an existing key's position with newKey and sets its value, or returns
     * false with no change when key is absent. It flattens the map with map2Array and casts both
     * arrays to typed ones. It then edits the slot found by indexOfKey and rebuilds the same map
     * through wrapper2Map. If newKey equals another key already present, both slots hold the same
     * key and the map loses one entry.
     */
    public static <K, V> boolean setArrayMap(ArrayMap<K, V> map, Class<K> keyClazz, Class<V> valueClazz, K key, K newKey, V value) {
        int index = map.indexOfKey(key);
        if (index < 0) return false;
        Map<String, Object[]> results = map2Array(map, "keys", "values");
        K[] keys = castArrayType(Objects.requireNonNull(results.get("keys")), keyClazz);
        V[] values = castArrayType(Objects.requireNonNull(results.get("values")), valueClazz);
        keys[index] = newKey;
        values[index] = value;
        wrapper2Map(map, keys, values, false);
        return true;
    }

    /**
     * 依据给定的键顺序对ArrayMap的键值进行排序
     *
     * @param map        原始数据map
     * @param valueClazz 需要转型的数组类型
     * @param order      依据进行排序的新key列表
     * @param <K>        键类型
     * @param <V>        值类型
     * @return 执行结果
     */
    public static <K, V> boolean sortInKeyOrder(ArrayMap<K, V> map, Class<V> valueClazz, K[] order) {
        // order must hold exactly as many keys as the map. Values are looked up per key in order,
        // then wrapper2Map clears the map and reinserts the pairs in that order. The method
        // returns true whenever it does not throw.
        if (order.length != map.size())
            throw new IllegalArgumentException("The length of order is not equals origin's");
        V[] newValue = (V[]) Array.newInstance(valueClazz, map.size());
        for (int i = 0; i < map.size(); i++) {
            // Only a null key is rejected here. A non-null key missing from the map is stored with
            // the null that get returns for it.
            if (order[i] == null) {
                throw new RuntimeException("The key in order is not exist.");
            }
            newValue[i] = map.get(order[i]);
        }
        wrapper2Map(map, order, newValue, false);
        return true;
    }

    /**
     * 创建默认填充的List
     *
     * @param size         列表大小
     * @param defaultValue 填充的默认值
     * @param <T>          列表对象的类型
     * @return 创建的列表
     */
    public static <T> List<T> createList(int size, T defaultValue) {
        // The array takes defaultValue's runtime class, so a null default throws
        // NullPointerException. Arrays.asList wraps that array in a fixed-size list, where set
        // works but add and remove throw UnsupportedOperationException. Every slot refers to the
        // same defaultValue instance.
        T[] result = (T[]) Array.newInstance(defaultValue.getClass(), size);
        List<T> list = Arrays.asList(result);
        Collections.fill(list, defaultValue);
        return list;
    }

    /**
     * 深克隆一个序列化对象
     *
     * @param object 原始的序列化对象
     * @param <T>    序列化对象类型
     * @return 克隆出的相同属性的对象
     */
    public static <T extends Serializable> T clone(T object) {
        // Returns null on any failure, for example when the object graph holds a field that cannot
        // be serialized.
        ByteArrayInputStream bi = null;
        ObjectInputStream oi = null;
        try {
            // 这里是先序列化，再反序列化
            try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                 ObjectOutputStream oo = new ObjectOutputStream(bytes)) {
                oo.writeObject(object);
                oo.flush();
                // Closing the object stream before toByteArray makes the buffer hold the complete
                // stream. The later close by try-with-resources is then a repeated close.
                oo.close();

                bi = new ByteArrayInputStream(bytes.toByteArray());
                // These input streams outlive the inner try, so the finally block closes them.
                oi = new ObjectInputStream(bi);
                return (T) (oi.readObject());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bi != null) {
                    bi.close();
                }
                if (oi != null) {
                    oi.close();
                }
            } catch (IOException e) {
                // do nothings
            }
        }
        return null;
    }

    /**
     * Serializes one object into a byte array, which fromBytes reverses. It returns null on
     * failure, including an object graph that cannot be serialized.
     */
    public static byte[] getBytes(Serializable object) {
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
             ObjectOutputStream oo = new ObjectOutputStream(bytes)) {
            oo.writeObject(object);
            oo.flush();
            oo.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The cast is unchecked and erased, so bytes holding another type are not rejected here, and
     * the ClassCastException appears where the caller assigns the result. Corrupt or truncated
     * bytes give null.
     */
    public static <T extends Serializable> T fromBytes(byte[] bytes) {
        try (ByteArrayInputStream in = new ByteArrayInputStream(bytes);
             ObjectInputStream oi = new ObjectInputStream(in)) {
            return (T) oi.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Copies through a fastjson round trip: it serializes to a JSON string, then parses it back
     * into data's runtime class. Only what fastjson writes and reads survives, and a null argument
     * fails inside the try and yields null.
     */
    public static <T extends Serializable> T cloneAsJson(T data) {
        try {
            Class<T> clazz = (Class<T>) data.getClass();
            return JSON.parseObject(JSON.toJSONString(data), (Type) clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Runs store(path, object) on the global task pool and returns at once. The callback, if
     * given, runs on the pool thread with the path and boolean result, not on the caller's thread.
     */
    public static void storeAsync(final String path, final Object object, final FileKits.FileCallback callback) {
        TaskPoolFactory.getGlobal().submit(new Runnable() {
            @Override
            public void run() {
                boolean result = store(path, object);
                if (callback != null) {
                    callback.onComplete(path, result);
                }
            }
        });
    }

    /**
     * JSON文件写操作
     *
     * @param path 文件路径
     * @param data 需要写入的数据
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static boolean storeJson(String path, Object data) {
        // Parent directories are prepared before writing. Only data that fastjson turns into a
        // JSONObject is written. A collection, array or plain value converts to something else, so
        // the method returns false and writes nothing.
        FileKits.prepareDirs(FileKits.getParentDir(path));
        try {
            final String jsonContent;
            Object temp = JSON.toJSON(data);
            if (temp instanceof JSONObject) {
                jsonContent = ((JSONObject) temp).toJSONString();
                return FileKits.writeFile(path, jsonContent, false);
            }
        } catch (Exception e) {
            LOGCAT.exception(e);
        }
        return false;
    }

    /**
     * JSON文件读操作
     *
     * @param path 文件路径
     * @param type 读取的数据类型
     */
    public static <T> T readJson(String path, Class<T> type) {
        // Reads the whole file as a string and binds it to type. Any read or parse failure is
        // logged and gives null, and read(String, Class) uses this method as its fallback.
        try {
            String data = FileKits.parseString(path);
            return JSONObject.parseObject(data, type);
        } catch (Exception e) {
            LOGCAT.exception(e);
        }
        return null;
    }

    /**
     * 文件存储方法
     *
     * @param path           文件存储路径
     * @param serializerable 需要存储的对象，必须是序列化对象才可以
     * @return 存储成功返回true，否则返回false
     */
    public static boolean store(String path, Object serializerable) {
        // FileOutputStream creates or truncates the file before writing, so a failed write can
        // leave an empty or partial file while returning false. An object that is not Serializable
        // fails here with NotSerializableException, which becomes false.
        FileKits.prepareDirs(FileKits.getParentDir(path));
        try (FileOutputStream fos = new FileOutputStream(path);
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            oos.writeObject(serializerable);
            oos.flush();
            oos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Takes ownership of out: try-with-resources closes it on success and on failure, so callers
     * cannot reuse the stream.
     */
    public static boolean store(OutputStream out, Object serializerable) {
        try (OutputStream output = out;
             ObjectOutputStream oos = new ObjectOutputStream(output)) {
            oos.writeObject(serializerable);
            oos.flush();
            oos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 文件读取方法
     *
     * @param path     文件读取路径
     * @param consumer 期望读取的对象类型
     */
    @SuppressWarnings({"unchecked", "unused"})
    public static <T> T read(String path, Class<T> consumer) {
        // t stays null unless an object is read and accepted, and null is what the caller gets on
        // a type mismatch.
        Object t = null;

        try (FileInputStream fi = new FileInputStream(path)) {
            try (ObjectInputStream oi = new ObjectInputStream(fi)) {
                Object obj = oi.readObject();
                // The canonical names must be equal, so an instance of a subclass of consumer is
                // rejected. In that case null is returned without trying JSON.
                if (obj.getClass().getCanonicalName().equals(consumer.getCanonicalName())) {
                    // filter replaces null String fields of the restored object with empty
                    // strings.
                    t = filter(obj);
                    if (t == null) t = obj;
                }
            }
        } catch (Exception e) {
            // A failure such as a file written by storeJson instead of as an object stream is
            // logged. When the file exists, it is then retried as JSON through readJson.
            LOGCAT.exception(e);
            if (FileKits.isFilesExist(path)) {
                try {
                    t = readJson(path, consumer);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return (T) t;
    }

    /**
     * Applies the same exact-class check and null-String filling as the path version, with no JSON
     * fallback. The finally block closes input even when the ObjectInputStream constructor fails,
     * so the caller gives up the stream.
     */
    public static <T> T read(InputStream input, Class<?> consumer) {
        Object t = null;

        try (ObjectInputStream oi = new ObjectInputStream(input)) {
            Object obj = oi.readObject();
            if (obj.getClass().getCanonicalName().equals(consumer.getCanonicalName())) {
                t = filter(obj);
                if (t == null) t = obj;
            }
        } catch (Exception e) {
            LOGCAT.exception(e);
        } finally {
            try {
                if (input != null)
                    input.close();
            } catch (Exception e) {
                LOGCAT.exception(e);
            }
        }

        return (T) t;
    }

    /**
     * 将String类型属性中为null的值替换为空字符串
     *
     * @param obj Object对象
     */
    private static Object filter(Object obj) {
        try {
            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field f : fields) {
                if (f.getGenericType().toString().equals("class java.lang.String")) {
                    f.setAccessible(true);
                    if (f.get(obj) == null) {
                        f.set(obj, "");
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * 生成指定形式的格式化类
     *
     * @param scale 精确到第几位
     * @param half  为false时多保留一位小数
     * @return 返回格式化的策略
     */
    public static DecimalFormat getDecFormat(int scale, boolean half) {
        if (scale < 0) scale = 0;
        int count = half ? scale : scale + 1;
        String pattern = count > 0 ? "##0." : "##0";
        for (int i = 0; i < count; i++) {
            pattern += "0";
        }
        return new DecimalFormat(pattern);
    }

    /**
     * Formats with exactly scale decimals using DecimalFormat's default HALF_EVEN rounding, so
     * format(3.14159, 2) gives 3.14. The decimal separator follows the default locale.
     */
    public static String format(double value, int scale) {
        return getDecFormat(scale, true).format(value);
    }


    /**
     * 检测某个数据的类型是否是数值类型
     *
     * @param obj 需要识别的数据
     * @return 如果是数值类型返回true, 否则返回false
     */
    public static boolean isNumType(Object obj) {
        // A null value counts as not numeric and returns false without reaching the class check.
        return obj != null && isNumType(obj.getClass());
    }

    /**
     * 检测某个数据的类型是否是数值类型
     *
     * @param clazz 需要识别的类型
     * @return 如果是数值类型返回true, 否则返回false
     */
    public static boolean isNumType(Class clazz) {
        // Only the boxed Byte, Integer, Long, Float and Double classes match. Short, BigDecimal
        // and primitive classes such as int.class do not, because their canonical names differ.
        String type = clazz.getCanonicalName();
        return Byte.class.getCanonicalName().equals(type)
                || Integer.class.getCanonicalName().equals(type)
                || Long.class.getCanonicalName().equals(type)
                || Float.class.getCanonicalName().equals(type)
                || Double.class.getCanonicalName().equals(type);
    }

    /**
     * 获取对象的类型，同时处理原型类型
     *
     * @param object Object对象
     * @return 返回对应的Class类型
     */
    public static Class<?> getObjectType(Object object) {
        // Maps each boxed value to its primitive class, such as an Integer to int.class. Other
        // objects, including a Short, keep their own class, and a null argument throws
        // NullPointerException at getClass.
        return (object instanceof Boolean) ? boolean.class :
                (object instanceof Integer) ? int.class :
                        (object instanceof Byte) ? byte.class :
                                (object instanceof Character) ? char.class :
                                        (object instanceof Long) ? long.class :
                                                (object instanceof Float) ? float.class :
                                                        (object instanceof Double) ? double.class : object.getClass();
    }

    /**
     * 查看二进制位中是否包含某个指定的位数
     *
     * @param bytes 需要判断的二进制信息
     * @param bit   需要判断的二进制单位
     * @return 如果包含则返回true, 否则返回false
     */
    public static boolean containBits(int bytes, int... bit) {
        // Returns true only when every mask shares at least one bit with bytes, and a multi-bit
        // mask counts if any of its bits is set. Example: bytes 0b0101 with masks 1 and 4 gives
        // true, and with masks 1 and 2 gives false. No masks gives true.
        boolean isContain = true;
        for (int b : bit) {
            isContain &= (b & bytes) != 0;
        }
        return isContain;
    }

    /**
     * 查看二进制位中是否包含符合给定的位数
     *
     * @param bytes 需要判断的二进制信息
     * @param bit   需要判断的二进制单位
     * @return 如果包含则返回true, 否则返回false
     */
    public static boolean containBit(int bytes, int... bit) {
        // Returns true when any mask shares a bit with bytes. Example: bytes 0b0101 with masks 2
        // and 4 gives true because of 4. No masks gives false.
        boolean isContain = false;
        for (int b : bit) {
            isContain |= (b & bytes) != 0;
        }

        return isContain;
    }

    /**
     * 结合二进制信息
     *
     * @param bit 二进制数据
     * @return 返回结合后的二进制信息
     */
    public static int combineBits(int... bit) {
        // ORs all masks together: 1, 4 and 4 give 5, and no masks give 0.
        int bits = 0;
        for (int b : bit) {
            bits |= b;
        }
        return bits;
    }

    /**
     * Removes every null in place and returns the same instance. A collection that does not
     * support removal may throw UnsupportedOperationException.
     */
    public static <T> Collection<T> removeNull(Collection<T> collection) {
        collection.removeAll(Collections.singleton(null));
        return collection;
    }

    /**
     * Puts underscores between words but not after the last one: (true, "user", "id") gives
     * USER_ID. Empty words still get separators, so "a", "", "b" gives a__b. Uppercasing uses the
     * default locale.
     */
    public static String concatWithSnakeCase(boolean upperCase, String... texts) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < texts.length; i++) {
            builder.append(upperCase ? texts[i].toUpperCase() : texts[i]);
            builder.append(i < (texts.length - 1) ? "_" : "");
        }
        return builder.toString();
    }

    /**
     * 驼峰命名(第一个词是否首字母大写由firstUpper决定，其他词首字母大写)
     */
    public static String concatWithCamelCase(boolean firstUpper, String... texts) {
        // From the second position on, each word gets an uppercase first letter and a lowercased
        // rest. The first word is kept unchanged unless firstUpper is true. Example: (false,
        // "user", "NAME") gives userName.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < texts.length; i++) {
            String temp = texts[i];
            // Null and empty words are skipped, but their positions still count. So when the first
            // word is empty, the second one is capitalized even with firstUpper false.
            if (TextUtils.isEmpty(temp)) continue;
            if ((i == 0 && firstUpper) || (i > 0)) {
                builder.append(temp.substring(0, 1).toUpperCase());
                builder.append(temp.toLowerCase().substring(1));
            } else {
                builder.append(temp);
            }
        }
        return builder.toString();
    }

    public static String generateClassName(String packageName, String... modelName) {
        // Appends the camel-cased words to the package after a dot: ("com.app", "user", "info")
        // gives com.app.UserInfo.
        return packageName.concat(".").concat(CommonKits.concatWithCamelCase(true, modelName));
    }

    /**
     * 检查是否有重复名称
     */
    @SafeVarargs
    public static <T> boolean checkDuplicate(T... texts) {
        // Returns true at the first element repeated by equals and hashCode. Two nulls count as a
        // repeat, and no arguments give false.
        Set<T> sets = new HashSet<>(texts.length);
        for (T text : texts) {
            if (!sets.add(text))
                return true;
        }
        return false;
    }

    public static boolean checkJavaSymbol(String... targets) {
        // Every target must be ASCII letters, digits, underscore or dollar, with no leading digit.
        // Reserved words are not rejected, an empty string fails, and no targets give true.
        Pattern pattern = Pattern.compile("^[A-Za-z_$][A-Za-z_$\\d]*$");
        for (String target : targets) {
            if (!pattern.matcher(target).find())
                return false;
        }
        return true;
    }

    public static <T> String toJSONString(T data) {
        return JSON.toJSONString(data);
    }

    /**
     * Parses each value's toString as JSON and stores the parsed result, so a value holding
     * "[1,2]" becomes a nested array instead of a quoted string. A value that cannot be parsed is
     * stored as it is. That includes a null value, whose toString throws.
     */
    public static <T> String toJSONString(Map<String, T> data) {
        JSONObject object = new JSONObject();
        for (String key : data.keySet()) {
            T value = data.get(key);
            try {
                object.put(key, JSON.parse(value.toString()));
            } catch (Exception e) {
                object.put(key, value);
            }
        }
        return object.toJSONString();
    }

    /**
     * Reads the type arguments of clazz's direct generic superclass. Example: for class A extends
     * Base<String, Integer>, index 1 gives Integer.class. void.class is returned when the
     * superclass is not parameterized, when index is too large, or when the argument is not a
     * plain class, such as List<String> or a type variable. A negative index throws.
     */
    public static Class<?> getParamTypeAt(Class<?> clazz, int index) {
        Type type = clazz.getGenericSuperclass();

        if (type instanceof ParameterizedType) {
            Type[] gTypes = ((ParameterizedType) type).getActualTypeArguments();

            if (index < gTypes.length && gTypes[index] instanceof Class<?>) {
                return (Class<?>) gTypes[index];
            }
        }

        return void.class;
    }

    /**
     * Sums the UTF-16 code unit values: "ab" gives 97 + 98 = 195, and an empty string gives 0.
     * Very long text can wrap past the int range.
     */
    public static int getChars(String string) {
        char[] chars = string.toCharArray();
        int count = 0;
        for (char c : chars) {
            count += c;
        }
        return count;
    }

    /**
     * Seeds with the first element, so an empty argument list throws
     * ArrayIndexOutOfBoundsException, and every max and min overload shares this.
     */
    public static long max(long... params) {
        long max = params[0];
        for (long p : params) {
            if (p > max) max = p;
        }
        return max;
    }

    public static long min(long... params) {
        long min = params[0];
        for (long p : params) {
            if (p < min) min = p;
        }
        return min;
    }

    public static int max(int... params) {
        int max = params[0];
        for (int p : params) {
            if (p > max) max = p;
        }
        return max;
    }

    public static int min(int... params) {
        int min = params[0];
        for (int p : params) {
            if (p < min) min = p;
        }
        return min;
    }

    /**
     * Comparisons with NaN are false, so a NaN in a later slot is skipped while a NaN in the first
     * slot is returned.
     */
    public static double max(double... params) {
        double max = params[0];
        for (double p : params) {
            if (p > max) max = p;
        }
        return max;
    }

    public static double min(double... params) {
        double min = params[0];
        for (double p : params) {
            if (p < min) min = p;
        }
        return min;
    }

    public static float max(float... params) {
        float max = params[0];
        for (float p : params) {
            if (p > max) max = p;
        }
        return max;
    }

    public static float min(float... params) {
        float min = params[0];
        for (float p : params) {
            if (p < min) min = p;
        }
        return min;
    }

    /**
     * Uses compareTo on a raw Comparable. A null element throws, and ties keep the earliest
     * element.
     */
    public static <T extends Comparable> T max(T... params) {
        T max = params[0];
        for (T p : params) {
            if (p.compareTo(max) > 0)
                max = p;
        }
        return max;
    }

    public static <T extends Comparable> T min(T... params) {
        T min = params[0];
        for (T p : params) {
            if (p.compareTo(min) < 0)
                min = p;
        }
        return min;
    }

    /**
     * Returns the element before the first occurrence of item: for [a, b, c] and b it gives a.
     * Null means item is absent or first, or that the previous element is itself null.
     */
    public static <T> T last(List<T> list, T item) {
        int index = list.indexOf(item);
        if (index > 0) {
            return list.get(index - 1);
        }
        return null;
    }

    /**
     * Returns the element after the first occurrence: for [a, b, c] and b it gives c. It returns
     * null when item is absent or last.
     */
    public static <T> T next(List<T> list, T item) {
        int index = list.indexOf(item);
        if (index >= 0 && index < list.size() - 1) {
            return list.get(index + 1);
        }
        return null;
    }

    public static boolean contains(char[] list, char item) {
        for (char num : list) {
            if (num == item) return true;
        }
        return false;
    }

    public static boolean contains(byte[] list, byte item) {
        for (byte num : list) {
            if (num == item) return true;
        }
        return false;
    }

    public static boolean contains(long[] list, long item) {
        for (long num : list) {
            if (num == item) return true;
        }
        return false;
    }

    public static boolean contains(int[] list, int item) {
        for (int num : list) {
            if (num == item) return true;
        }
        return false;
    }

    /**
     * Compares with ==, so NaN is never found and 0.0f matches -0.0f.
     */
    public static boolean contains(float[] list, float item) {
        for (float num : list) {
            if (num == item) return true;
        }
        return false;
    }

    /**
     * Matches by identity or by equals in either direction, so a null item matches a null element.
     */
    private static <T> boolean contain(T[] list, T item) {
        for (T num : list) {
            if (num == item || (num != null && num.equals(item)) || (item != null && item.equals(num))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when every item is in list, and no items give true.
     */
    public static <T> boolean contains(T[] list, T... item) {
        boolean contain = true;
        for (T t : item) {
            contain &= contain(list, t);
        }
        return contain;
    }

    /**
     * Removes the inclusive range from..to by deleting index from repeatedly, since each removal
     * shifts the rest left. Example: from 2 to 4 removes the three elements first at 2, 3 and 4.
     * When to is below from, nothing is removed.
     */
    public static void removeList(List list, int from, int to) {
        for (int i = 0; i <= (to - from); i++) {
            list.remove(from);
        }
    }

    /**
     * Moves an odd value to an even neighbour, up when half is true and down otherwise: 5 gives 6
     * or 4, and -3 gives -2 or -4. Integer.MAX_VALUE with half true wraps to Integer.MIN_VALUE.
     */
    public static int format2Even(int origin, boolean half) {
        if ((origin & 1) != 0) {
            if (half) {
                origin++;
            } else {
                origin--;
            }
        }
        return origin;
    }

    /**
     * The unchecked cast is erased at run time, so a wrong type throws ClassCastException where
     * the caller uses the result, not here.
     */
    @SuppressWarnings("unchecked")
    public static <T> T wrapper(Object obj) {
        return (T) obj;
    }

    /**
     * result only fixes T for inference and is never used to check obj.
     */
    @SuppressWarnings("unchecked")
    public static <T> T wrapper(Object obj, Class<T> result) {
        return (T) obj;
    }
}
