/*
 * Static helpers over Android platform services: version and vendor checks, package info,
 * processes, screen and keyboard metrics, network state, device ids, launching apps and intents,
 * and saving media into DCIM. Most methods look up a system service on each call and give an empty
 * string, 0, false or null when the service, package or resource is missing. debugEnabled and
 * romName are set from outside and read here. The DCIM helpers copy the file first, then insert it
 * into the media store and ask the scanner to index it.
 */
package com.selnelio.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONObject;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.log.Logcat;

import java.io.File;
import java.io.Serializable;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 系统相关的工具：版本、屏幕、进程、网络、剪贴板、相册、安装与启动。
 */
public final class SystemKits {

    /**
     * Set by the application from its debuggable flag.
     */
    public static boolean debugEnabled = false;

    /**
     * Set by the application from build.prop: sys_miui, sys_emui or sys_flyme; empty when unknown.
     */
    public static String romName = "";

    public static final Logcat logcat = Logcat.obtain(SystemKits.class);

    /**
     * -1 means not read yet. Any value read afterwards, including 0 when the dimension is absent,
     * is kept for the rest of the process.
     */
    private static int statusBarHeight = -1;

    private SystemKits() {
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    /* ---------------- 版本 ---------------- */

    public static boolean isUpper3x() {
        // Each isUpper check compares the device's SDK level with the first level of that release,
        // so it is also true on every later release.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isUpperKitkat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isUpper5x() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isUpper6x() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isUpper7x() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isUpper8x() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isPieOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isTargetUpper6x(Context context) {
        // Reads the level the app targets, not the device's level. Runtime permissions apply only
        // when both are 6.0 or above.
        return context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    }

    public static boolean hasMultidexSupport() {
        // ART (5.0+) loads every dex of the apk itself.
        return isUpper5x();
    }

    /* ---------------- 厂商 ---------------- */

    public static String getBuildDisplayId() {
        // Guarded so callers such as isFlyme can call toLowerCase without their own null check.
        return null == Build.DISPLAY ? "" : Build.DISPLAY;
    }

    public static boolean isMIUI() {
        return "sys_miui".equals(romName);
    }

    public static boolean isFlyme() {
        // Either test is enough: the romName set by the application, or a display id containing
        // flyme in any letter case.
        return "sys_flyme".equals(romName) || getBuildDisplayId().toLowerCase().contains("flyme");
    }

    public static boolean isOPPO() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isColorOs() {
        // Any device whose manufacturer is oppo counts as ColorOS.
        return isOPPO();
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean hasSuBinary() {
        // Stops at the first of these five directories that holds a file named su. It tests only
        // that the file exists.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /* ---------------- 应用信息 ---------------- */

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // Any failure, including a missing package, gives null, so both version getters below
            // check for it.
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return null != info && null != info.versionName ? info.versionName : "";
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returned as text; with no package info the result is 0.
        return String.valueOf(null != info ? info.versionCode : 0);
    }

    public static String getAppMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != info.metaData && info.metaData.containsKey(key)) {
                // Values of any type are turned into text, so an integer entry of 5 comes back as
                // 5. A missing key or a failed lookup gives an empty string.
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True when the local version is lower than the given one (dotted numbers, compared part by part).
     */
    public static boolean isNeedUpdate(String local, String remote) {
        if (TextUtils.isEmpty(local) || TextUtils.isEmpty(remote)) {
            return false;
        }
        String[] l = local.trim().split("\\.");
        String[] r = remote.trim().split("\\.");
        // Runs to the longer length, treating a missing part as 0. Local 1.2 against remote 1.2.1
        // compares 0 with 1 and returns true. 1.2.10 against 1.2.9 stops at 10 against 9 and
        // returns false. 1.2.0 against 1.2 ends equal and returns false.
        for (int i = 0; i < Math.max(l.length, r.length); i++) {
            int lv = i < l.length ? parseVersionPart(l[i]) : 0;
            int rv = i < r.length ? parseVersionPart(r[i]) : 0;
            if (lv != rv) {
                return lv < rv;
            }
        }
        return false;
    }

    /**
     * Reads only the leading digits of a part, so 3beta gives 3 and beta gives 0.
     */
    private static int parseVersionPart(String part) {
        StringBuilder digits = new StringBuilder();
        for (char c : part.toCharArray()) {
            if (!Character.isDigit(c)) break;
            digits.append(c);
        }
        try {
            return digits.length() > 0 ? Integer.parseInt(digits.toString()) : 0;
        } catch (NumberFormatException e) {
            // A digit run too large for an int counts as the largest value, so it compares as
            // newer than any parseable part.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * A request code from the class name: startActivityForResult takes only the lower 16 bits.
     */
    public static int generateValidRequestCode(Class<?> clazz) {
        // The result stays in 0..65535 even when hashCode is negative, and the same class always
        // gives the same code.
        return clazz.getName().hashCode() & 0xffff;
    }

    /* ---------------- 进程与线程 ---------------- */

    public static boolean isUIThread() {
        // A thread without a looper has myLooper null, so it gives false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getProcessName(Context context) {
        // From 9.0 the name is read directly. The running-process scan is used on older releases
        // or when that name is empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) return name;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null != manager) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (null != processes) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid) {
                        return process.processName;
                    }
                }
            }
        }
        // With no match for this pid, the package name is returned, which makes isMainProcess
        // true.
        return context.getPackageName();
    }

    public static boolean isMainProcess(Context context) {
        // A secondary process, whose name carries a suffix after the package name, fails this
        // test.
        return context.getPackageName().equals(getProcessName(context));
    }

    /**
     * True while any process of this app runs in the foreground or as a visible service.
     */
    public static boolean isAppAlive(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null == manager) return false;
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (null == processes) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // startsWith also matches this app's secondary processes. A lower importance number is
            // more visible, so foreground and visible processes both pass.
            if (process.processName.startsWith(context.getPackageName())
                    && process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public static void runInHandlerThread(String name, Runnable task) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        // Each call starts its own thread for this single task. quitSafely in finally ends the
        // looper even if the task throws.
        new Handler(thread.getLooper()).post(() -> {
            try {
                task.run();
            } finally {
                thread.quitSafely();
            }
        });
    }

    /**
     * Kills every process of the app, this one last.
     */
    public static void killAllProcesses(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null != manager && null != manager.getRunningAppProcesses()) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                // Only processes with this app's uid are killed, and the current one is skipped so
                // the loop can finish.
                if (process.uid == Process.myUid() && process.pid != Process.myPid()) {
                    Process.killProcess(process.pid);
                }
            }
        }
        // The current process is killed last; System.exit(0) ends the VM if that call returns.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static void exitApp(Context context) {
        killAllProcesses(context);
    }

    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (null != intent) {
            // With NEW_TASK, CLEAR_TASK removes the app's existing task so the launch activity
            // starts fresh. Nothing happens if the package has no launch intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    public static void bringAppToFront(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (null != intent) {
            intent.setPackage(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }

    /* ---------------- 屏幕 ---------------- */

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Point point = new Point(metrics.widthPixels, metrics.heightPixels);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null != manager) {
            // getRealSize overwrites the metrics values with the full display size, including
            // system bar areas. The metrics values remain only when there is no window manager.
            manager.getDefaultDisplay().getRealSize(point);
        }
        return point;
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context).x;
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context).y;
    }

    /**
     * Read once from the framework dimension, then kept.
     */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight < 0) {
            // Looked up by name in the android package. If the framework has no such dimension,
            // the result is 0.
            statusBarHeight = getSystemDimension(context, "status_bar_height");
        }
        return statusBarHeight;
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    public static boolean hasNavigationBar(Context context) {
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // An id of 0 means the framework flag does not exist, which gives false.
        return id > 0 && context.getResources().getBoolean(id);
    }

    private static int getSystemDimension(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /* ---------------- 输入法与剪贴板 ---------------- */

    public static void showSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != manager && null != view) {
            // Focus is requested first because the input method attaches to the focused view.
            // SHOW_IMPLICIT leaves the system free to decline.
            view.requestFocus();
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != manager && null != view) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void toggleSoftInput(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != manager) {
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * The keyboard counts as shown when it covers more than a quarter of the root view.
     */
    public static boolean isKeyboardShown(View view) {
        View root = view.getRootView();
        android.graphics.Rect visible = new android.graphics.Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // Example: a 2000 px root whose visible frame ends at 1200 leaves 800 px below it. 800
        // exceeds 2000 / 4 = 500, so the keyboard counts as shown.
        return root.getHeight() - visible.bottom > root.getHeight() / 4;
    }

    public static void setClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (null != manager) {
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /* ---------------- 网络 ---------------- */

    public static boolean networkAvailable(Context context) {
        // Only WIFI and ISP count as available; NONE and UNAVAILABLE do not.
        return NetworkState.WIFI == getNetworkState(context) || NetworkState.ISP == getNetworkState(context);
    }

    public static NetworkState getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == manager) {
            // NONE means there is no connectivity service. UNAVAILABLE below means the service
            // exists but no active network is connected.
            return NetworkState.NONE;
        }
        @SuppressLint("MissingPermission") NetworkInfo info = manager.getActiveNetworkInfo();
        if (null == info || !info.isConnected()) {
            return NetworkState.UNAVAILABLE;
        }
        // Every connected type other than wifi, such as mobile or ethernet, is reported as ISP.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkState.WIFI : NetworkState.ISP;
    }

    /**
     * wifi, mobile or none.
     */
    public static String getNetworkType(Context context) {
        switch (getNetworkState(context)) {
            case WIFI:
                return "wifi";
            case ISP:
                return "mobile";
            default:
                // Both NONE and UNAVAILABLE map to none.
                return "none";
        }
    }

    /* ---------------- 设备标识 ---------------- */

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSysIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = null != manager ? manager.getDeviceId() : null;
            return null != imei ? imei : "";
        } catch (Exception e) {
            // Any failure, including a denied phone permission, gives an empty string instead of
            // an exception.
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getSysAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return null != id ? id : "";
    }

    public static String getSysMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the wlan0 interface is read. If wlan0 has no hardware address or does not
                // exist, the result is empty.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] mac = nif.getHardwareAddress();
                if (null == mac) return "";
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits and a colon, and a negative byte
                    // prints unsigned, so -1 gives FF. The trailing colon is then dropped, so
                    // bytes 0x0A, 0x1B, 0x2C give 0A:1B:2C.
                    builder.append(String.format("%02X:", b));
                }
                if (builder.length() > 0) builder.deleteCharAt(builder.length() - 1);
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The android id, or else a random id kept in the app's preferences.
     */
    public static String getDeviceUuid(Context context) {
        String id = getSysAndroidId(context);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        android.content.SharedPreferences sp = context.getSharedPreferences("system_kits", Context.MODE_PRIVATE);
        id = sp.getString("device_uuid", null);
        if (null == id) {
            id = UUID.randomUUID().toString();
            // The random id is made once and stored in the system_kits preferences under
            // device_uuid. Later calls without an android id return that same id.
            sp.edit().putString("device_uuid", id).apply();
        }
        return id;
    }

    public static String getDeviceId(Context context) {
        String imei = getSysIMEI(context);
        // Order of preference: IMEI, then android id, then the stored random id.
        return !TextUtils.isEmpty(imei) ? imei : getDeviceUuid(context);
    }

    public static String getDeviceInfoJson(Context context) {
        // The ordered object keeps keys in insertion order, so the text lists brand first and
        // version last.
        JSONObject json = new JSONObject(true);
        json.put("brand", Build.BRAND);
        json.put("model", Build.MODEL);
        json.put("manufacturer", Build.MANUFACTURER);
        json.put("display", getBuildDisplayId());
        json.put("os", Build.VERSION.RELEASE);
        json.put("sdk", Build.VERSION.SDK_INT);
        json.put("rom", romName);
        Point size = getScreenSize(context);
        json.put("screen", size.x + "x" + size.y);
        json.put("version", getVersionName(context));
        return json.toJSONString();
    }

    /* ---------------- 启动其他应用 ---------------- */

    public static boolean isAppInstalled(Context context, Platform platform) {
        return isAppInstalled(context, platform.getPackageName());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // An empty name gives false at once. Only NameNotFoundException means not installed; other
        // exceptions propagate.
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean openApp(Context context, Platform platform) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(platform.packageName);
        // False when the package is not installed or has no launch activity. NEW_TASK lets a
        // non-activity context start it.
        if (null == intent) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the market page of the package; with no market app the fallback url opens in a browser.
     */
    public static void openAppStore(Context context, String packageName, String fallbackUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The fallback url is used only when nothing resolves the market link and a fallback was
        // given. Otherwise the market intent is tried, and a failure to start is caught and
        // printed.
        if (null == intent.resolveActivity(context.getPackageManager()) && !TextUtils.isEmpty(fallbackUrl)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void installApk(Context context, String apkPath) {
        installApk(context, new File(apkPath));
    }

    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From 7.0, passing a file uri to another app throws. The apk is therefore shared through
        // a FileProvider whose authority is the package name plus .fileprovider, with read access
        // granted to the receiver.
        if (isUpper7x()) {
            uri = android.support.v4.content.FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    @SafeVarargs
    public static Intent wrap2Intent(Context context, Class<? extends Activity> activityClass, KeyValuePair<String, Serializable>... args) {
        Intent intent = new Intent(context, activityClass);
        putExtras(intent, args);
        return intent;
    }

    @SafeVarargs
    public static Intent buildActionIntent(String action, KeyValuePair<String, Serializable>... args) {
        Intent intent = new Intent(action);
        putExtras(intent, args);
        return intent;
    }

    private static void putExtras(Intent intent, KeyValuePair<String, Serializable>[] args) {
        if (null != args) {
            for (KeyValuePair<String, Serializable> arg : args) {
                // A null array or null entries are skipped.
                if (null != arg) intent.putExtra(arg.key, arg.value);
            }
        }
    }

    /* ---------------- 相册 ---------------- */

    public static File getDCIM() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    public static File getDCIM(String dirName) {
        File dir = new File(getDCIM(), dirName);
        // Creates the folder and any missing parents.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static Uri insertPhoto2MediaStore(Context context, String path, String description) {
        // The mime type comes from the lowercased extension: a.JPG gives image/jpg.
        return insert2MediaStore(context, path, description, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/" + path.substring(path.lastIndexOf('.') + 1).toLowerCase());
    }

    public static Uri insertVideo2MediaStore(Context context, String path, String description) {
        // Every video is labelled video/mp4, whatever its extension.
        return insert2MediaStore(context, path, description, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4");
    }

    private static Uri insert2MediaStore(Context context, String path, String description, Uri table, String mime) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.TITLE, TextUtils.isEmpty(description) ? file.getName() : description);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // DATE_ADDED is in seconds, so milliseconds are divided by 1000.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        try {
            Uri uri = context.getContentResolver().insert(table, values);
            // A scan broadcast for the same file follows the insert. A failure in either returns
            // null.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the photo into DCIM/dirName (moves it when deleteSource) and adds it to the media store.
     * Returns the new path, or null when the copy fails.
     */
    public static String insertPhoto2DCIM(Context context, String dirName, String path, String description, boolean deleteSource) {
        String target = copy2DCIM(dirName, path, deleteSource);
        if (null != target) {
            // The media store entry points at the new DCIM path, and the insert's result is not
            // passed back.
            insertPhoto2MediaStore(context, target, description);
        }
        return target;
    }

    /**
     * The video counterpart of insertPhoto2DCIM.
     */
    public static String saveVideoToDcim(Context context, String dirName, String path, String description, boolean deleteSource) {
        String target = copy2DCIM(dirName, path, deleteSource);
        if (null != target) {
            insertVideo2MediaStore(context, target, description);
        }
        return target;
    }

    private static String copy2DCIM(String dirName, String path, boolean deleteSource) {
        File source = new File(path);
        // An empty dirName puts the file straight into DCIM. The copy keeps the source's file
        // name.
        File target = new File(TextUtils.isEmpty(dirName) ? getDCIM() : getDCIM(dirName), source.getName());
        target.getParentFile().mkdirs();
        if (!FileKits.syncCopy(source.getAbsolutePath(), target.getAbsolutePath(), true)) {
            return null;
        }
        // The source is deleted only after a successful copy, which makes the copy a move.
        if (deleteSource) {
            source.delete();
        }
        return target.getAbsolutePath();
    }
}
