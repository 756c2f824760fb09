/*
 * Static helpers for the app's UI layer. They gate actions on login, identity check, VIP status
 * and per-feature unlock flags read from the NativeUser singleton, open pages and URLs through a
 * ViewComponent host, and check for, download and install upgrades. Many methods report twice:
 * once through the boolean they return, and again through an optional ValueCallback that may fire
 * later, after a page or dialog closes. checkUpgrade calls fetchConfigs before its version check
 * only on a manual check. The permission flow runs from checkPermissions into showPermissionAlert
 * and then into the PermissionAlertCallback and SettingsAlertCallback dialog listeners.
 */
package unnamed;

import com.selnelio.tools.data.ConditionTrigger;

import com.selnelio.tools.http.client.ClientError;

import com.selnelio.tools.concurrent.TaskPoolFactory;

import com.selnelio.tools.SystemKits;

import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.base.ViewComponent;

import static com.selnelio.ui.content.LocalPermissionManager.Permission.Camera;
import static com.selnelio.ui.content.LocalPermissionManager.Permission.RecordAudio;
import static com.selnelio.ui.content.LocalPermissionManager.Permission.StorageRead;
import static com.selnelio.ui.content.LocalPermissionManager.Permission.StorageWrite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.selnelio.dao.http.HttpClientBase;
import com.evvimex.zishuo.http.UnlockHttpClient;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.ui.base.ActivityBase;
import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.content.LocalPermissionManager;
import com.selnelio.ui.content.LocalPermissionManager.Permission;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.ui.custom.text.Alignment;
import com.umeng.message.PushAgent;
import com.evvimex.zishuo.CoreApplication;
import com.evvimex.zishuo.scheme.UrlSchemeDispatcher;
import com.evvimex.zishuo.R;
import third.push.um.UMPush;
import com.evvimex.zishuo.model.MConfig;
import com.evvimex.zishuo.model.MFreeConfig;
import com.evvimex.zishuo.model.MService;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.main.ActLauncher;
import com.evvimex.zishuo.ui.usercenter.ActLogin;
import com.evvimex.zishuo.ui.usercenter.ActUserIdentify;
import com.evvimex.zishuo.ui.usercenter.ActVipCenter;
import com.evvimex.zishuo.ui.webview.ActInternalBrowser;
import com.evvimex.zishuo.widget.dialog.DialogDownLoad;
import com.evvimex.zishuo.widget.dialog.DialogNewVersion;
import com.evvimex.zishuo.widget.dialog.DialogUnlockAlert;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AppHelper {

    /**
     * Shared logger; checkPermissions uses it when it is given no permission names.
     */
    public static final Logger2 logger = new Logger2(AppHelper.class.getSimpleName());

    /**
     * Returns a new map with the six keys imei, deviceToken, androidId, model, osVersion and
     * timeZone. The time zone is the default zone's ID, such as "Asia/Shanghai", not an offset.
     */
    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> deviceInfo = new HashMap<>();
        SystemKits.getBuildDisplayId();
        String androidId = SystemKits.getDeviceUuid(context);
        String deviceToken = UMPush.getDeviceToken(context);
        String model = Build.MODEL;
        String osVer = Build.VERSION.RELEASE;
        String zone = TimeZone.getDefault().getID();
        deviceInfo.put("imei", "");
        deviceInfo.put("deviceToken", deviceToken);
        deviceInfo.put("androidId", androidId);
        deviceInfo.put("model", model);
        deviceInfo.put("osVersion", osVer);
        deviceInfo.put("timeZone", zone);
        return deviceInfo;
    }

    /**
     * 跳转到会员中心页面
     *
     * @param root activity的管理入口
     */
    public static boolean openVipCenter(@NonNull final ViewComponent root) {
        return root.dispatchActivity(ActVipCenter.class, 0, null);
    }

    /**
     * True only when SystemKits.isNeedUpdate flags the installed version name against both
     * lastest_version and min_version_support, and force_update is "1". For example, installed
     * 1.2, minimum 1.3, latest 1.5 and force "1" gives true. A minimum of 1.0 gives false, even
     * though a newer latest exists.
     */
    public static boolean isForceUpdate(final ViewComponent root) {
        MConfig config = NativeUser.getInstance().getConfig();
        String currentVersion = SystemKits.getVersionName(root.getAppContext());
        boolean belowLatest = SystemKits.isNeedUpdate(currentVersion, config.lastest_version);
        boolean belowMinimum = SystemKits.isNeedUpdate(currentVersion, config.min_version_support);
        return belowLatest && belowMinimum && "1".equals(config.force_update);
    }

    /**
     * 跳转到会员中心页面，并期望获取会员中心页面返回的结果给调用者
     *
     * @param root     activity的管理入口
     * @param callback 接受页面是否成功返回的接口
     */
    public static boolean openVipCenterForResult(@NonNull final ViewComponent root, final ValueCallback<Boolean> callback) {
        // The listener must be registered before dispatchActivity below, so that the ActVipCenter
        // instance that dispatch creates gets the finishing hook. VIP status is read when that
        // page finishes, not now, and the read is deferred through root.postVisible. If the page
        // never finishes, the callback never fires.
        ApplicationBase.addComponentListener(ActVipCenter.class, new ComponentConsumer<ActVipCenter>() {
            @Override
            public void accept(ActVipCenter center) {
                center.addCallback(new ComponentCallback() {
                    @Override
                    public void onFinishing() {
                        root.postVisible(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callback) {
                                    callback.onComplete(NativeUser.getInstance().isVip());
                                }
                            }
                        });
                    }
                });
            }
        }, 1);

        return root.dispatchActivity(ActVipCenter.class, 0, null);
    }

    /**
     * 整改处理返回true继续运行 false停止运行
     */
    public static boolean handleRectify(ViewComponent host) {
        MConfig config = NativeUser.getInstance().getConfig();
        if (1 == NativeUser.getInstance().getUser().service.rectify_dialog) {
            if (!TextUtils.isEmpty(config.rectify_url)) {
                AppHelper.openUrl(host, config.rectify_url);
            }
            return false;
        }

        return true;
    }

    /**
     * Not logged in: requireLogin opens the login page, and the method reports false both ways.
     * Logged in: the identify page opens only if bind_mobile is not "0", the user is unidentified,
     * the page was not skipped, and at least 604,800 s (7 days) have passed since
     * KEY_LAST_ENTER_TIME. A missing key reads as 0, so it always qualifies. Opening the page
     * returns false, and the callback waits for a result. Every other logged-in path reports true
     * at once. This method only reads KEY_LAST_ENTER_TIME; it never writes it.
     */
    public static boolean forwardIdentify(final ViewComponent host, final ValueCallback<Boolean> callback) {
        if (requireLogin(host)) {
            MConfig config = NativeUser.getInstance().getConfig();
            Muser user = NativeUser.getInstance().getUser();
            if (!"0".equals(config.bind_mobile) && !user.identified && !ActUserIdentify.skipped) {
                SharedPreferences preferences = ApplicationBase.instance.preferences;
                long last = preferences.getLong("KEY_LAST_ENTER_TIME", 0);
                if (System.currentTimeMillis() - last >= 604800 * 1000L) {
                    host.dispatchActivity(ActUserIdentify.class, 0, null);

                    if (callback != null) {

                        // The callback removes itself on the first onResult the host delivers,
                        // whatever its request code, so it reports once. The value it reports is
                        // the identified flag on the Muser object captured at call time.
                        host.addCallback(new ComponentCallback() {
                            @Override
                            public void onResult(int requestCode, int resultCode, Intent data) {
                                super.onResult(requestCode, resultCode, data);
                                host.removeCallback(this);
                                callback.onComplete(user.identified);
                            }
                        });
                    }
                } else {
                    if (callback != null)
                        callback.onComplete(true);
                    return true;
                }
            } else {
                if (callback != null)
                    callback.onComplete(true);
                return true;
            }
        } else {
            if (callback != null)
                callback.onComplete(false);
        }

        return false;
    }

    /**
     * Does nothing unless the user is logged in and has a non-empty tag list. The tags are copied
     * to an array on the calling thread, and the UMPush call runs later on the global task pool.
     */
    public static void syncPushTags() {
        if (NativeUser.getInstance().isLogin()) {
            if (null != NativeUser.getInstance().getUser().pushTags
                    && !NativeUser.getInstance().getUser().pushTags.isEmpty()) {
                final Context context = CoreApplication.getInstance();
                final String[] tags = NativeUser.getInstance().getUser().pushTags.toArray(new String[]{});
                final PushAgent agent = PushAgent.getInstance(context.getApplicationContext());
                TaskPoolFactory.getGlobal().submit(new Runnable() {
                    @Override
                    public void run() {
                        UMPush.addTags(context, tags);
                    }
                });
            }
        }
    }

    /**
     * 跳转到浏览器
     *
     * @param host host管理入口
     * @param url  跳转url
     * @return 是否跳转成功
     */
    public static boolean openUrl(final ViewComponent host, final String url) {
        return openUrlWithTitle(host, url, null);
    }

    /**
     * 跳转到浏览器
     *
     * @param host  host管理入口
     * @param url   跳转url
     * @param title 标题(仅在跳转到内置浏览器情况下有效
     * @return 是否跳转成功
     */
    public static boolean openUrlWithTitle(final ViewComponent host, final String url, final String title) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Intent intent = new Intent(host.getAppContext(), ActInternalBrowser.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            return host.dispatchActivity(intent, 0, null);
        } else if (url.startsWith("zishuo://")) {
            return UrlSchemeDispatcher.dispatch(host, url);
        } else {
            return false;
        }
    }

    /**
     * Starts both config requests at once. The ConditionTrigger is built with count 2: the
     * app-config request triggers slot 0 and the unlock-config request triggers slot 1. Each
     * request triggers its slot on success and on error alike, so a failed request still counts
     * toward the registered complete runnable. The fetched data is not used in this method.
     */
    public static void fetchConfigs(final Context context, Runnable complete) {
        final ConditionTrigger batch = new ConditionTrigger(2);
        batch.register(complete);
        new ServerApiClient(context, null).fetchAppConfig(new HttpClientBase.PojoCallback<MConfig>() {
            @Override
            public void onSuccess(@NonNull MConfig data) {
                complete();
            }

            @Override
            public boolean onError(ClientError error) {
                batch.trigger(0);
                return false;
            }

            private void complete() {
                batch.trigger(0);
            }
        });
        new UnlockHttpClient(context).getConfig(new HttpClientBase.PojoCallback<MFreeConfig>() {
            @Override
            public void onSuccess(@NonNull MFreeConfig data) {
                complete();
            }

            @Override
            public boolean onError(ClientError error) {
                batch.trigger(1);
                return false;
            }

            private void complete() {
                batch.trigger(1);
            }
        });
    }

    /**
     * While logged out, nothing is requested and the callback never runs. While logged in, the
     * callback runs after the request ends, whether it succeeds or fails.
     */
    public static void refreshUserInfo(@NonNull final Context context,
                                       @NonNull Handler handler, final Runnable callback) {
        if (NativeUser.getInstance().isLogin()) {
            ServerApiClient client = new ServerApiClient(context, handler);
            client.fetchUserInfo(new HttpClientBase.PojoCallback<Muser>() {
                @Override
                public void onSuccess(@NonNull Muser data) {
                    complete();
                }

                @Override
                public boolean onError(ClientError error) {
                    if (null != callback) {
                        callback.run();
                    }
                    return false;
                }

                private void complete() {
                    if (null != callback) {
                        callback.run();
                    }
                }
            });
        }
    }

    /**
     * Manual checks show a loading state and refetch configs before deciding. Automatic checks
     * decide at once from the config already held by NativeUser. The complete runnable hides the
     * loading state only on manual checks, matching where it was shown.
     */
    public static void checkUpgrade(final ViewComponent host, final boolean isManual,
                                    @Nullable final NodeVisitor listener) {

        final Runnable complete = new Runnable() {
            @Override
            public void run() {
                if (isManual) {
                    host.hideLoading();
                }

                final MConfig config = NativeUser.getInstance().getConfig();
                // 最新版本
                String currentVer = SystemKits.getVersionName(host.getAppContext());
                boolean belowLatest = SystemKits.isNeedUpdate(currentVer, config.lastest_version);
                // 最低版本
                boolean belowMinimum = SystemKits.isNeedUpdate(currentVer, config.min_version_support);

                if (belowLatest || belowMinimum) { //是否需要升级

                    final SharedPreferences preferences = ApplicationBase.instance.preferences;
                    final String recordKey = "upgrade_alert";
                    final String recordVal = preferences.getString(recordKey, "");
                    final long currentTime = System.currentTimeMillis();
                    // Builds a day key of year-month-day with no zero padding. One is added to
                    // Calendar.MONTH because that field counts from zero. The key is compared with
                    // the stored "upgrade_alert" value to show automatic prompts at most once per
                    // calendar day.
                    final Calendar calendar = Calendar.getInstance(Locale.ROOT);
                    calendar.setTimeInMillis(currentTime);
                    final String currentVal = new StringBuilder().
                            append(calendar.get(Calendar.YEAR)).append("-").
                            append(calendar.get(Calendar.MONTH) + 1).append("-").
                            append(calendar.get(Calendar.DAY_OF_MONTH)).toString();

                    // If latest_apk_url is empty, the app store is opened for this package, with
                    // download_url passed along. Otherwise the APK is downloaded into the public
                    // Downloads directory while a progress dialog shows. It is installed only if
                    // the returned path passes FileUtils.areValidPaths and the archive is signed
                    // like the running app.
                    final Runnable download = new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(config.latest_apk_url)) {
                                SystemKits.openAppStore(host.getAppContext(),
                                        host.getAppContext().getPackageName(),
                                        config.download_url);
                            } else {
                                final String from = config.latest_apk_url;
                                final ValueCallback<String> callback = new ValueCallback<String>() {
                                    @Override
                                    public void onComplete(String file) {
                                        if (FileUtils.areValidPaths(new String[]{file})
                                                && isSignedLikeSelf(host.getAppContext(), file)) {
                                            SystemKits.installApk(host.getAppContext(), file);
                                        }
                                    }
                                };
                                DialogDownLoad downloader = new DialogDownLoad(host);
                                downloader.showDialog();
                                DownloadManager2 manager = DownloadManager2.getInstance(host.getAppContext());
                                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                                manager.submitAll(dir.getAbsolutePath(),
                                        new DownloadCallback(host, host.getAppContext(), downloader, callback),
                                        new String[]{from});
                            }
                        }
                    };

                    // The forced path ignores both isManual and the daily record. It shows mode 1
                    // of DialogNewVersion every time it is reached and runs the download when that
                    // dialog reports visitFinish.
                    if (belowMinimum && "1".equals(config.force_update)) {
                        // 强制更新
                        new DialogNewVersion(host, 1, new NodeVisitor() {
                            @Override
                            public void visitFinish(@NonNull BaseDialog dialog) {
                                download.run();
                                if (null != listener) {
                                    listener.visitFinish(dialog);
                                }
                            }
                        }).showDialog();
                    } else {
                        // 提示更新
                        if (isManual || !currentVal.equals(recordVal)) {
                            // 如果是手工检查 或者当天没有进行过提示
                            new DialogNewVersion(host, 2, new NodeVisitor() {
                                @Override
                                public void visitBegin(@NonNull BaseDialog dialog) {
                                    super.visitBegin(dialog);
                                    // The day key is written in both visitBegin and visitFinish.
                                    // Once a prompt has been through either step, automatic checks
                                    // skip it for the rest of that day.
                                    preferences.edit().putString(recordKey, currentVal).apply();
                                    if (null != listener) {
                                        listener.visitBegin(dialog);
                                    }
                                }

                                @Override
                                public void visitFinish(@NonNull BaseDialog dialog) {
                                    super.visitFinish(dialog);
                                    download.run();
                                    preferences.edit().putString(recordKey, currentVal).apply();
                                    if (null != listener) {
                                        listener.visitFinish(dialog);
                                    }
                                }
                            }).showDialog();
                        }
                    }
                } else {
                    // Automatic checks with nothing to update stay silent; only a manual check
                    // gets the toast.
                    if (isManual)
                        host.showToast("已是最新版本");
                }
            }
        };

        if (isManual) {
            host.showLoading("请稍等...");
            fetchConfigs(host.getAppContext(), complete);
        } else {
            complete.run();
        }
    }

    /**
     * Returns false when the file cannot be parsed as a package, names a different package, or
     * carries no signatures. Otherwise it returns true only if the archive's signature array
     * equals the installed app's array element by element, in the same order. A missing installed
     * package also yields false.
     */
    private static boolean isSignedLikeSelf(Context context, String file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file, PackageManager.GET_SIGNATURES);
            if (null == archive || !context.getPackageName().equals(archive.packageName)
                    || null == archive.signatures || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo self = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, self.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 需要登录才能查看操作的行为, 未登录跳转至登录页
     */
    public static boolean requireLogin(@NonNull final ViewComponent host) {
        return requireLoginWithCallback(host, null);
    }


    /**
     * 需要登录才能查看操作的行为, 未登录跳转至登录页, 同时提供登录成功失败的回调
     */
    public static boolean requireLoginWithCallback(@NonNull final ViewComponent host,
                                                   final ValueCallback<Boolean> callback) {
        if (!NativeUser.getInstance().isLogin()) {
            if (!(host instanceof ActLauncher)) {
                ApplicationBase.addComponentListener(ActLogin.class, new ComponentConsumer<ActLogin>() {
                    @Override
                    public void accept(ActLogin instance) {
                        instance.addCallback(new ComponentCallback() {
                            @Override
                            public void onFinishing() {
                                host.postVisible(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != callback) {
                                            callback.onComplete(NativeUser.getInstance().isLogin() &&
                                                    NativeUser.getInstance().getUser().identified);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }, 1);

                host.dispatchActivity(ActLogin.class, 0, null);
            }
            return false;
        } else {
            if (null != callback) {
                callback.onComplete(true);
            }
            return true;
        }
    }

    /**
     * 检查是否有访问权限
     */
    public static boolean checkUnlock(final ViewComponent host, final DialogUnlockAlert.UnlockType type,
                                      @Nullable String alert,
                                      @Nullable final ValueCallback<Boolean> callback) {
        final MFreeConfig freeConfig = NativeUser.getInstance().getFreeConfig();
        final Muser current = NativeUser.getInstance().getUser();
        final boolean vip = NativeUser.getInstance().isVip();

        if (vip) {
            if (null != callback) {
                callback.onComplete(true);
            }
            return true;
        }

        final MService service = current.service;
        if (DialogUnlockAlert.UnlockType.Font == type) {
            if (!freeConfig.isFontLocked()) {
                if (null != callback) {
                    callback.onComplete(true);
                }
                return true;
            } else {
                DialogUnlockAlert.create(host, type, alert, new ValueCallback<Boolean>() {
                    @Override
                    public void onComplete(Boolean data) {
                        // The field is set before the callback runs, so the caller sees the
                        // updated service state. The store happens last.
                        service.assets_font_family = data ? 1 : 0;
                        if (null != callback) {
                            callback.onComplete(data);
                        }
                        NativeUser.getInstance().store();
                    }
                }).showDialog();
            }
        } else if (DialogUnlockAlert.UnlockType.Color == type) {
            if (!freeConfig.isColorLocked()) {
                if (null != callback) {
                    callback.onComplete(true);
                }
                return true;
            } else {
                DialogUnlockAlert.create(host, type, alert, new ValueCallback<Boolean>() {
                    @Override
                    public void onComplete(Boolean data) {
                        service.assets_font_color = data ? 1 : 0;
                        if (null != callback) {
                            callback.onComplete(data);
                        }
                        NativeUser.getInstance().store();
                    }
                }).showDialog();
            }
        } else if (DialogUnlockAlert.UnlockType.BgColor == type) {
            if (!freeConfig.isBgColorLocked()) {
                if (null != callback) {
                    callback.onComplete(true);
                }
                return true;
            } else {
                DialogUnlockAlert.create(host, type, alert, new ValueCallback<Boolean>() {
                    @Override
                    public void onComplete(Boolean data) {
                        service.assets_bg_color = data ? 1 : 0;
                        if (null != callback) {
                            callback.onComplete(data);
                        }
                        NativeUser.getInstance().store();
                    }
                }).showDialog();
            }
        } else if ((DialogUnlockAlert.UnlockType.Sticker == type && freeConfig.isStickerLocked()) ||
                (DialogUnlockAlert.UnlockType.BgTexture == type && freeConfig.isTextureLocked())) {
            DialogUnlockAlert.create(host, type, alert, callback).showDialog();
        } else {
            if (null != callback) {
                callback.onComplete(true);
            }
            return true;
        }
        return false;
    }

    /**
     * Always includes version and os_version. userid, mobile and userno are added only when logged
     * in, with userno turned into a string by concatenation. Alias registration runs on the global
     * task pool.
     */
    public static void reportAppStats() {
        final Map<String, String> json = new ArrayMap<>();
        json.put("version", SystemKits.getVersionName(CoreApplication.getInstance()));
        json.put("os_version", Build.VERSION.RELEASE);
        if (NativeUser.getInstance().isLogin()) {
            json.put("userid", NativeUser.getInstance().getUser().id);
            json.put("mobile", NativeUser.getInstance().getUser().mobilePhoneNumber);
            json.put("userno", "" + NativeUser.getInstance().getUser().userNo);
        }
        final PushAgent agent = PushAgent.getInstance(((CoreApplication) ApplicationBase.instance).getApplicationContext());
        TaskPoolFactory.getGlobal().submit(new Runnable() {
            @Override
            public void run() {
                UMPush.registerAlias(CoreApplication.getInstance(), json);
            }
        });
    }

    /**
     * Finishes every tracked activity whose class satisfies AnnotationValues.hasAllValues for all
     * the given identities, not just one of them.
     */
    public static void finishActivities(String... identities) {
        for (ActivityBase activity : ApplicationBase.getActivities()) {
            if (AnnotationValues.hasAllValues(activity.getClass(), identities)) {
                activity.performFinish();
            }
        }
    }

    /**
     * 格式化数字
     */
    public static String formatCount(final int source) {
        //1w 1.5w 9999w 9999.9w
        String formatted = null;
        if (source >= 99999999) {
            formatted = "9999.9W";
        } else if (source >= 10000) {
            int w = source / 10000;
            int k = (source / 1000) % 10;
            formatted = StringHelper.appendTwoString(new StringBuilder().append(w),
                    (k > 0 ? StringHelper.concatInt(".", k) : ""), "w");
        } else {
            formatted = "" + source;
        }
        return formatted;
    }

    /**
     * The elapsed seconds are bucketed with integer division. 150 s gives "2分钟前", 5400 s gives
     * "1小时前", and anything under 60 s, including a negative gap, gives "1分钟前". From 7 days on, the
     * start time is shown as month-day.
     */
    public static String formatTimeAgo(long begin, long end) {
        int sec = (int) ((end - begin) / 1000L);
        String result;
        if (sec < 60) {
            result = "1分钟前";
        } else if (sec < 3600) {
            result = sec / 60 + "分钟前";
        } else if (sec < 86400) {
            result = sec / 3600 + "小时前";
        } else if (sec < 604800) {
            result = sec / 86400 + "天前";
        } else {
            result = DateFormat.format("MM-dd", new Date(begin)).toString();
        }
        return result;
    }

    /**
     * 检查权限
     *
     * @param names    Manifest.permission以内参数
     * @return true可以操作相应的功能, false不可操作
     */
    public static boolean checkPermissions(ViewComponent host,
                                           ValueCallback<Boolean> callback, String... names) {
        if (null != names && names.length != 0) {
            List<Permission> permissions = new ArrayList<>(names.length);
            Permission permission;
            for (String item : names) {
                permission = LocalPermissionManager.permissionOf(item);
                if (!LocalPermissionManager.checkPermission(host.getAppContext(), permission))
                    permissions.add(permission);
            }

            Permission[] values = permissions.toArray(new Permission[]{});
            if (LocalPermissionManager.checkPermission(host.getAppContext(), values)) {
                return true;
            }

            // 是否已经被永久禁止
            if (showPermissionAlert(host, callback, values)) {
                return false;
            }

            // 访问权限
            Context context = host.getAppContext();
            String msg = "";
            for (int i = 0; i < values.length; i++) {
                // Storage read and write both map to the storage text, camera maps to the camera
                // text, audio maps to the mic text, and any other permission adds an empty line.
                // Missing read and write storage therefore each add their own copy of the storage
                // text.
                msg += StorageWrite != values[i] &&
                        StorageRead != values[i] ? Camera == values[i] ?
                        context.getString(R.string.permission_desc_camera) :
                        RecordAudio == values[i] ? context.getString(R.string.permission_desc_mic) : "" :
                        context.getString(R.string.permission_desc_storage);
                if (i < values.length - 1) {
                    msg += "\n";
                }
            }

            SimpleAlertDialog.createFull(host, "该功能需要开启以下权限", msg, "同意", "不同意")
                    .setTextAlignment(Alignment.ALIGN_START)
                    .setListener(new PermissionAlertCallback(host, values, callback))
                    .showDialog();
            return false;
        } else {
            logger.error("无指定有效权限，请检查权限列表");
            return true;
        }
    }

    /**
     * Only the first permission flagged forbid decides the message: storage, camera or audio text,
     * or empty for any other type. The dialog can't be dismissed by back or outside touch. Returns
     * true once an alert is shown, and false with nothing shown when no permission is forbidden.
     */
    public static boolean showPermissionAlert(final ViewComponent host,
                                              final ValueCallback<Boolean> callback,
                                              Permission... permissions) {
        for (Permission permission : permissions) {
            if (!permission.forbid) {
                continue;
            }

            SimpleAlertDialog alert;
            String message = permission == StorageRead || permission == StorageWrite ?
                    "当前状态无法存储，请尝试以下方案解决：\n" +
                            "1、未开启存储权限：在设置应用授权中允许使用存储权限\n" +
                            "2、如果您手机系统版本是Android6.0以上，请打开读取外置存储权限" :
                    permission == Camera ? "当前状态无法拍摄，请尝试以下方案解决：\n" +
                            "1、未开启拍摄权限：在设置应用授权中允许使用拍摄权限\n" +
                            "2、摄像头被其他应用占用，请关闭其他应用程序或重启手机\n" +
                            "3、如果您手机系统版本是Android6.0以上，请打开读取外置存储权限" :
                            permission == RecordAudio ? "当前无法录音，请尝试以下解决方案: \n" +
                                    "1、未开启录音权限：在设置应用授权中允许使用录音权限\n" : "";
            alert = SimpleAlertDialog.createWithYesCancel(host, message, "设置权限", "取消");
            // Goes through SettingsAlertCallback, which reports false on cancel, or checks the whole
            // array again on return from settings.
            alert.setListener(new SettingsAlertCallback(host, callback, permissions));
            alert.setTextAlignment(Alignment.ALIGN_START).setCancelable(false)
                    .setCancelOnTouchOutside(false).showDialog();
            return true;
        }

        return false;
    }
}
