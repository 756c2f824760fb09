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

/**
 * Static helpers. Methods that take a StringBuilder append to it, and those returning a String
 * return the builder's whole contents, not just the appended part.
 */
public class StringHelper {

    /**
     * @param value  the value to map
     * @param offset subtracted from value
     * @param ratio  multiplier
     * @param base   added to the result
     */
    public static float mapLinear(float value, float offset, float ratio, float base) {
        // For example, value 10, offset 2, ratio 3, base 1 gives (10 - 2) * 3 + 1 = 25.
        return ((value - offset) * ratio) + base;
    }

    public static int addMulMod(int add, int mulA, int mulB, int mod) {
        // Int arithmetic wraps on overflow before the modulo, and Java's % keeps the dividend's
        // sign, so the result can be negative.
        return ((add + mulA) * mulB) % mod;
    }

    public static int mulSubMod(int mulA, int mulB, int sub, int mulC, int mod) {
        // Same wrapping and sign rule as addMulMod.
        return ((mulA * mulB - sub) * mulC) % mod;
    }

    /**
     * 字符串哈希值加上偏移后乘以系数
     */
    public static int hashScale(String method, int unit, int mod) {
        // hashCode plus unit, times mod, with no modulo; wraps on overflow and throws on a null
        // method.
        return (method.hashCode() + unit) * mod;
    }

    // funcs

    public static Object mapCharAt(CharSequence obj, int index, Function1 func) {
        // The char is boxed before func receives it; the index must be below the length.
        char value = obj.charAt(index);
        return func.invoke(value);
    }

    public static Object getReverseItem(List list, int index) {
        int size = list.size();
        // Counts from the end starting at 1: index 1 is the last item, and index 0 is out of
        // range.
        return list.get(size - index);
    }

    public static Object getOffsetItem(List list, int offset) {
        int size = list.size();
        // offset must be negative: -1 is the last item, and -size is the first.
        return list.get(size + offset);
    }

    // base functions

    public static ArrayList putNewList(LinkedHashMap map, Object key) {
        // Replaces any list already stored under key.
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
        impl.onError(new UiError(errorCode, message, info));
    }

    public static boolean fileExists(String path) {
        // Checks existence only; the path may be a directory.
        return new File(path).exists();
    }


    public static void logDebugException(Exception exception, StringBuilder builder, String tag) {
        builder.append(exception.getMessage());
        DebugLogger.e(tag, builder.toString());
    }


    public static void logException(String prefix, Exception exception, String tag) {
        // The exception is appended through toString, so the stack trace is not logged.
        Log.e(tag, prefix + exception);
    }

    public static void logThrowable(String prefix, Throwable throwable, String tag) {
        Log.e(tag, prefix + throwable);
    }



    public static String appendUrl(String url, StringBuilder builder) {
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

    public static String appendTwoString(StringBuilder builder, String arg0, String arg1) {
        builder.append(arg0);
        builder.append(arg1);
        return builder.toString();
    }

    public static void logHmsInt(String tag, int value, String prefix) {
        HMSLog.i(prefix, tag + value);
    }

    public static int mulAddInt(int value, int mod, int add, int alpha) {
        // Int product and sum wrap on overflow.
        return value * mod * add + alpha;
    }

    public static void concatIntLocal(String tag, int value) {
        tag = tag + value;
    }

    public static int subtractProduct(int value, int mod, int add, int mul) {
        // mul minus the product; int arithmetic wraps on overflow.
        return mul - value * mod * add;
    }

    public static StringBuilder newBuilderPair(String value, String suffix) {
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
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder newBuilderTriple(String arg0, String arg1, String arg2) {
        return new StringBuilder().append(arg0).append(arg1).append(arg2);
    }

    public static StringBuilder newBuilderFive(String arg0, String arg1, String arg2, String arg3, String arg4) {
        return new StringBuilder().append(arg0).append(arg1).append(arg2).append(arg3).append(arg4);
    }

    public static StringBuilder newBuilderMixed5(String p0, int p1, String p2, int p3, String p4) {
        return new StringBuilder().append(p0).append(p1).append(p2).append(p3).append(p4);
    }

    public static void appendStringCharString(StringBuilder builder, String arg1, char mid, String arg2) {
        builder.append(arg1);
        builder.append(mid);
        builder.append(arg2);
    }

    public static void appendThree(StringBuilder builder, String p0, String p1, String p2) {
        builder.append(p0);
        builder.append(p1);
        builder.append(p2);
    }

    public static void appendFour(StringBuilder builder, String arg0, String arg1, String arg2, String arg3) {
        builder.append(arg0);
        builder.append(arg1);
        builder.append(arg2);
        builder.append(arg3);
    }

    public static void appendFive(StringBuilder builder, int param, String suffix, int key, String result) {
        builder.append(param);
        builder.append(suffix);
        builder.append(key);
        builder.append(result);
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

    public static String concatThree(String arg0, String arg1, String arg2) {
        return arg0 + arg1 + arg2;
    }

    public static String concatFour(String arg0, String arg1, String arg2, String arg3) {
        return arg0 + arg1 + arg2 + arg3;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatIntString(String prefix, int param, String suffix) {
        return prefix + param + suffix;
    }

    public static String concatIntStringInt(String prefix, int param, String suffix, int key) {
        return prefix + param + suffix + key;
    }

    public static String concatObject(String prefix, Object param) {
        return prefix + param;
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    public static int productInt(int param, int p1, int p2, int p3) {
        // Int product wraps on overflow; any zero factor gives 0.
        return param * p1 * p2 * p3;
    }

    public static String appendThreeString(StringBuilder arg0, String arg1, String arg2, String arg3) {
        arg0.append(arg1);
        arg0.append(arg2);
        arg0.append(arg3);
        return arg0.toString();
    }

}
