/*
 * Static helpers: int and float arithmetic, list access counted from the end, putting fresh lists
 * into maps, string and StringBuilder concatenation, and logging through Log and bundled logging
 * classes. Methods taking a StringBuilder append to the caller's builder and, when they return a
 * String, return the builder's whole contents, not just the appended part. int arithmetic wraps on
 * overflow and no method checks for null.
 */
package unnamed;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.huawei.hms.support.log.HMSLog;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.commonsdk.debug.UMLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public class StringHelper {

    /**
     * @param value  the value to map
     * @param offset subtracted from value
     * @param ratio  multiplier
     * @param base   added to the result
     */
    public static float mapLinear(float value, float offset, float ratio, float base) {
        // Example: value 5, offset 2, ratio 3, base 1 gives (5 - 2) * 3 + 1 = 10.
        return ((value - offset) * ratio) + base;
    }

    public static int addMulMod(int add, int mulA, int mulB, int mod) {
        // Example: (2 + 3) * 4 % 7 = 20 % 7 = 6. The product wraps before the modulo, Java's %
        // keeps the sign of a negative product, and mod 0 throws ArithmeticException.
        return ((add + mulA) * mulB) % mod;
    }

    public static int mulSubMod(int mulA, int mulB, int sub, int mulC, int mod) {
        // Example: (3 * 4 - 2) * 5 % 7 = 50 % 7 = 1; same sign and mod-0 rules as addMulMod.
        return ((mulA * mulB - sub) * mulC) % mod;
    }

    /**
     * 字符串哈希值加上偏移后乘以系数
     */
    public static int hashScale(String method, int unit, int factor) {
        // hashCode plus unit, times factor, with no modulo; wraps on overflow and throws on a null
        // method.
        return (method.hashCode() + unit) * factor;
    }

    // funcs

    public static Object mapCharAt(CharSequence obj, int index, Function1 func) {
        // The char is boxed to a Character for the raw Function1; an index outside the sequence
        // throws.
        char value = obj.charAt(index);
        return func.invoke(value);
    }

    public static Object getReverseItem(List list, int index) {
        int size = list.size();
        // index counts back from the end and must be 1..size: with size 4, index 1 reads get(3),
        // the last item; index 0 throws.
        return list.get(size - index);
    }

    public static Object getOffsetItem(List list, int offset) {
        int size = list.size();
        // offset must be negative and at least -size: with size 4, -1 reads the last item and -4
        // the first.
        return list.get(size + offset);
    }

    // base functions

    public static ArrayList putNewList(LinkedHashMap map, Object key) {
        // Replaces any list already stored under the key and returns the new one, so the caller
        // fills the same list the map holds.
        ArrayList value = new ArrayList();
        map.put(key, value);
        return value;
    }

    public static ArrayList putNewListMap(Map map, Object key) {
        ArrayList value = new ArrayList();
        map.put(key, value);
        return value;
    }

    public static void notifyError(int errorCode, String message, String info, IUiListener impl) {
        // Wraps code, message and detail into a UiError and delivers it synchronously through
        // onError.
        impl.onError(new UiError(errorCode, message, info));
    }

    public static boolean fileExists(String path) {
        // Also true for a directory at that path.
        return new File(path).exists();
    }


    public static void logDebugException(Exception exception, StringBuilder builder, String tag) {
        // Appends the message, or "null" when there is none, to the caller's builder, then logs
        // the builder's whole contents.
        builder.append(exception.getMessage());
        DebugLogger.e(tag, builder.toString());
    }


    public static void logException(String prefix, Exception exception, String tag) {
        // Concatenation uses the exception's toString, its class name followed by the message.
        Log.e(tag, prefix + exception);
    }

    public static void logThrowable(String prefix, Throwable throwable, String tag) {
        Log.e(tag, prefix + throwable);
    }



    public static String appendUrl(String url, StringBuilder builder) {
        // The formatted URL is appended to the caller's builder, and everything the builder holds
        // is returned.
        builder.append(UMLogUtils.makeUrl(url));
        return builder.toString();
    }

    public static String appendMessage(Exception exception, StringBuilder builder) {
        builder.append(exception.getMessage());
        return builder.toString();
    }

    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }


    public static String appendIntChar(StringBuilder builder, int value, char suffix) {
        // Example: a builder holding "x=" with 5 and ';' becomes and returns "x=5;".
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendIntString(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendStringTwoChars(StringBuilder builder, String value, char first, char second) {
        builder.append(value);
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendTwoString(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static void logHmsInt(String message, int value, String tag) {
        // Logged at info level through HMSLog with the int appended to the message.
        HMSLog.i(tag, message + value);
    }

    public static int mulAddInt(int first, int second, int third, int addend) {
        // Example: 2 * 3 * 4 + 1 = 25; the product wraps on overflow before the addend.
        return first * second * third + addend;
    }

    public static void concatIntLocal(String tag, int value) {
        tag = tag + value;
    }

    public static int subtractProduct(int first, int second, int third, int minuend) {
        // minuend minus the product; int arithmetic wraps on overflow.
        return minuend - first * second * third;
    }

    public static StringBuilder newBuilderPair(String value, String suffix) {
        // new StringBuilder(String) throws on a null value, whereas the append-based newBuilder
        // writes "null".
        return new StringBuilder(value).append(suffix);
    }

    public static StringBuilder newBuilderIntString(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder newBuilder(String value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder newBuilderTwo(String prefix, String suffix) {
        return new StringBuilder().append(prefix).append(suffix);
    }

    public static StringBuilder newBuilderLong(String prefix, long value, String suffix) {
        // The long is appended as decimal text between prefix and suffix.
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder newBuilderTriple(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    public static StringBuilder newBuilderFive(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
    }

    public static StringBuilder newBuilderMixed5(String first, int second, String third, int fourth, String fifth) {
        // Example: ("a", 1, "b", 2, "c") gives "a1b2c".
        return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
    }

    public static void appendStringCharString(StringBuilder builder, String prefix, char mid, String suffix) {
        // Returns nothing; the caller reads the result from its own builder.
        builder.append(prefix);
        builder.append(mid);
        builder.append(suffix);
    }

    public static void appendThree(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
    }

    public static void appendFour(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    public static void appendFive(StringBuilder builder, int first, String second, int third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    public static void concatUnused(String prefix, String suffix) {
        String value = prefix + suffix;
    }

    public static String concatString(String prefix, String key) {
        return prefix + key;
    }

    public static String concatStringInt(String prefix, String key, int value) {
        return prefix + key + value;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatFour(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        // The fragment is rendered by its toString.
        return prefix + fragment + suffix;
    }

    public static String concatIntString(String prefix, int param, String suffix) {
        return prefix + param + suffix;
    }

    public static String concatIntStringInt(String prefix, int param, String suffix, int key) {
        // Example: ("w", 3, "h", 4) gives "w3h4".
        return prefix + param + suffix + key;
    }

    public static String concatObject(String prefix, Object param) {
        return prefix + param;
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    public static int productInt(int first, int second, int third, int fourth) {
        // Wraps silently: 1000 * 1000 * 1000 * 10 exceeds the int range.
        return first * second * third * fourth;
    }

    public static String appendThreeString(StringBuilder builder, String first, String second, String third) {
        // Returns the builder's full contents, including anything it held before the call.
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

}
