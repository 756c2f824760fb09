/*
 * Static helpers for app-wide flows: collecting device identifiers, routing URIs, refreshing
 * server configuration, checking for upgrades and downloading the APK, and gating features behind
 * login, VIP, identity checks, unlock dialogs and runtime permissions. It also registers push tags
 * and aliases and formats counts and relative times. Most flows read the NativeUser singleton
 * (login state, user, config, free config), and some keep small markers in the application's
 * SharedPreferences. Flows that open another screen register a listener for the target activity
 * class with ApplicationBase.addComponentListener and attach a ComponentCallback to that screen,
 * whose onFinishing posts the outcome back through the calling component's postVisible. A
 * ValueCallback<Boolean> result of true means the caller may proceed.
 */
package com.evvimex.zishuo.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.CommonKits;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.data.ConditionTrigger;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.selnelio.tools.log.Logcat;
import com.selnelio.ui.annotation.AccessPermissionHelper;
import com.selnelio.ui.base.ActivityBase;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.content.LocalPermissionManager;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.ui.custom.text.Alignment;
import com.evvimex.zishuo.CoreApplication;
import unnamed.ComponentConsumer;
import com.selnelio.ui.base.ApplicationBase;
import com.evvimex.zishuo.R;
import unnamed.ServerApiClient;
import unnamed.BaseDialog;
import unnamed.NodeVisitor;
import com.evvimex.zishuo.http.UnlockHttpClient;
import com.evvimex.zishuo.model.MConfig;
import com.evvimex.zishuo.model.MFreeConfig;
import com.evvimex.zishuo.model.MService;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.scheme.UrlSchemeDispatcher;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import third.push.um.UMPush;

/**
 * Holds only static members; the private constructor below keeps it from being instantiated.
 */
public class AppHelper {
    private static final Logcat LOGCAT = Logcat.obtain(AppHelper.class);
    /**
     * Second counts used by getTimeRange's buckets and by forwardIdentify's seven-day window,
     * which multiplies by 1000L to compare against millisecond timestamps.
     */
    private static final int seconds_of_1minute = 60;
    private static final int seconds_of_1hour = 60 * 60;
    private static final int seconds_of_1day = 60 * 60 * 24;
    private static final int seconds_of_7days = 60 * 60 * 24 * 7;

    private AppHelper() {

    }

    /**
     * Builds a new map on each call, keyed "imei", "deviceToken", "androidId", "mac", "model",
     * "osVersion" and "timeZone". Values come straight from SystemKits, UMPush, Build and the
     * default TimeZone without filtering, so a caller should not assume every entry is non-empty.
     */
    public static Map<String, String> collectionOsIds(Context context) {
        Map<String, String> idMap = new HashMap<>();
        String imei = SystemKits.getSysIMEI(context);
        String androidId = SystemKits.getSysAndroidId(context);
        String pushToken = UMPush.getDeviceToken(context);
        String macAddress = SystemKits.getSysMacAddress(context);
        String model = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        String timezone = TimeZone.getDefault().getID();

        idMap.put("imei", imei);
        idMap.put("deviceToken", pushToken);
        idMap.put("androidId", androidId);
        idMap.put("mac", macAddress);
        idMap.put("model", model);
        idMap.put("osVersion", osVersion);
        idMap.put("timeZone", timezone);

        return idMap;
    }

    public static boolean forwardUri(ViewComponent component, String uri) {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            Intent intent = new Intent(component.getAppContext(), ActInternalBrowser.class);
            intent.putExtra("url", uri);
            return component.dispatchActivity(intent, 0, null);
        } else if (uri.startsWith("zishuo://")) {
            return UrlSchemeDispatcher.dispatch(component, uri);
        }

        return false;
    }

    /**
     * Sends the app-config and free-config requests in parallel and runs the runnable through a
     * two-slot ConditionTrigger. Slot 0 belongs to the app-config request and slot 1 to the
     * free-config request. Both the success and error paths trigger their slot, so a failed
     * request still counts as finished. The returned models are not used here. checkUpgrade relies
     * on this method, then reads NativeUser's config once the runnable fires.
     */
    public static void getConfig(Context context, Runnable runnable) {
        final ConditionTrigger trigger = new ConditionTrigger(2);
        trigger.register(runnable);

        new ServerApiClient(context, null).fetchAppConfig(new HttpClientBase.PojoCallback<MConfig>() {
            @Override
            public void onSuccess(MConfig model) {
                trigger.trigger(0);
            }

            @Override
            public boolean onError(ClientError e) {
                trigger.trigger(0);
                // Triggering before delegating keeps the default error handling while still
                // releasing the slot.
                return super.onError(e);
            }
        });

        new UnlockHttpClient(context).getConfig(new HttpClientBase.PojoCallback<MFreeConfig>() {
            @Override
            public void onSuccess(MFreeConfig model) {
                trigger.trigger(1);
            }

            @Override
            public boolean onError(ClientError e) {
                trigger.trigger(1);
                return super.onError(e);
            }
        });
    }

    /**
     * Does nothing when no user is logged in, and in that case callback is never run. Otherwise it
     * refreshes the user through the given handler and runs callback after either success or
     * error.
     */
    public static void getLoginUser(Context context, Handler handler, final Runnable callback) {
        if (NativeUser.getInstance().isLogin()) {
            new ServerApiClient(context, handler).fetchUserInfo(new HttpClientBase.PojoCallback<Muser>() {
                @Override
                public void onSuccess(Muser model) {
                    if (callback != null) {
                        callback.run();
                    }
                }

                @Override
                public boolean onError(ClientError e) {
                    if (callback != null) {
                        callback.run();
                    }
                    return super.onError(e);
                }
            });
        }
    }

    /**
     * Returns true only when all three conditions hold: SystemKits.isNeedUpdate reports an update
     * against latest_version, it reports one against min_version_support, and force_update is
     * exactly "1". It reads the cached config without fetching, so its answer reflects the last
     * configuration that was loaded.
     */
    public static boolean isForceUpdate(final ViewComponent component) {
        MConfig config = NativeUser.getInstance().getConfig();
        String versionName = SystemKits.getVersionName(component.getAppContext());
        boolean isLatest = SystemKits.isNeedUpdate(versionName, config.lastest_version);
        boolean isSupport = SystemKits.isNeedUpdate(versionName, config.min_version_support);
        return isLatest && isSupport && "1".equals(config.force_update);
    }

    /**
     * When loading is true (a check the user asked for), it shows a spinner, refreshes both
     * configs, then decides. It also skips the once-a-day limit and shows a toast when nothing is
     * newer. When loading is false it decides at once from the cached config. listener receives
     * the dialog events forwarded from whichever DialogNewVersion is shown.
     */
    public static void checkUpgrade(final ViewComponent component, final boolean loading, final NodeVisitor listener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    component.hideLoading();
                }

                MConfig config = NativeUser.getInstance().getConfig();
                String versionName = SystemKits.getVersionName(component.getAppContext());
                boolean isLatest = SystemKits.isNeedUpdate(versionName, config.lastest_version);
                boolean isSupport = SystemKits.isNeedUpdate(versionName, config.min_version_support);

                if (isLatest || isSupport) {
                    // The "upgrade_alert" preference holds the date string of the last optional
                    // prompt, compared with today's date formatted by TimeKits.getDate using "-"
                    // as separator.
                    final SharedPreferences preferences = ApplicationBase.instance.preferences;
                    final String dateString = preferences.getString("upgrade_alert", "");
                    final String today = TimeKits.getDate(System.currentTimeMillis(), "-");

                    // Without latest_apk_url the app store opens for this package, with
                    // download_url passed along. Otherwise the APK is downloaded and installed
                    // only if the reported path exists, which excludes the null path downloadFile
                    // reports on failure.
                    final Runnable install = new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(config.latest_apk_url)) {
                                SystemKits.openAppStore(component.getAppContext(), component.getAppContext().getPackageName(), config.download_url);
                            } else {
                                downloadFile(component, config.latest_apk_url, new ValueCallback<String>() {
                                    @Override
                                    public void onComplete(String path) {
                                        if (FileKits.isFilesExist(path)) {
                                            SystemKits.installApk(component.getAppContext(), path);
                                        }
                                    }
                                });
                            }
                        }
                    };

                    // Forced prompt (type 1): shown whenever the installed version is below the
                    // minimum supported and force_update is "1". It is neither throttled nor
                    // recorded in preferences, so it appears on every check.
                    if (isSupport && "1".equals(config.force_update)) {
                        new DialogNewVersion(component, 1, new NodeVisitor() {
                            @Override
                            public void visitFinish(BaseDialog dialog) {
                                install.run();
                                if (listener != null) {
                                    listener.visitFinish(dialog);
                                }
                            }
                        }).showDialog();
                    } else if (loading || !today.equals(dateString)) {
                        // Optional prompt (type 2): shown for a manual check or when today's date
                        // differs from the stored one. For example, if it was stored "2-1" style
                        // earlier today and this is an automatic check, nothing is shown.
                        new DialogNewVersion(component, 2, new NodeVisitor() {
                            @Override
                            public void visitFinish(BaseDialog dialog) {
                                super.visitFinish(dialog);
                                install.run();
                                preferences.edit().putString("upgrade_alert", today).apply();
                                if (listener != null) {
                                    listener.visitFinish(dialog);
                                }
                            }

                            @Override
                            public void visitBegin(BaseDialog dialog) {
                                super.visitBegin(dialog);
                                // Recording the date when the dialog begins, not only when it is
                                // accepted, means dismissing the prompt still suppresses it for
                                // the rest of the day.
                                preferences.edit().putString("upgrade_alert", today).apply();
                                if (listener != null) {
                                    listener.visitBegin(dialog);
                                }
                            }
                        }).showDialog();
                    }
                } else {
                    // Automatic checks stay silent when up to date; only a manual check tells the
                    // user.
                    if (loading) {
                        component.showToast("已是最新版本");
                    }
                }
            }
        };

        // The spinner is shown before the requests start and hidden at the top of the runnable,
        // which runs after both requests report back.
        if (loading) {
            component.showLoading("请稍等...");
            AppHelper.getConfig(component.getAppContext(), runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Same as the two-argument form with no callback; callers use only the returned flag.
     */
    public static boolean forwardLogin(final ViewComponent component) {
        return forwardLogin(component, null);
    }

    /**
     * Returns true and reports true at once when already logged in. Otherwise it returns false
     * and, unless called from ActLauncher, opens ActLogin after registering a listener for it.
     * When the login screen finishes, the callback gets true only if the user is logged in and
     * identified: a user who logs in but is not identified yields false. From ActLauncher nothing
     * opens and the callback is never called.
     */
    public static boolean forwardLogin(final ViewComponent component, final ValueCallback<Boolean> callback) {
        if (NativeUser.getInstance().isLogin()) {
            if (callback != null)
                callback.onComplete(true);
            return true;
        }

        if (!(component instanceof ActLauncher)) {
            ApplicationBase.addComponentListener(ActLogin.class, new ComponentConsumer<ActLogin>() {
                @Override
                public void accept(ActLogin reference) {
                    reference.addCallback(new ComponentCallback() {
                        @Override
                        public void onFinishing() {
                            super.onFinishing();
                            // The result is posted through postVisible instead of being delivered
                            // inside the login screen's finishing callback.
                            component.postVisible(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null)
                                        callback.onComplete(NativeUser.getInstance().isLogin() && NativeUser.getInstance().getUser().identified);
                                }
                            });
                        }
                    });
                }
            }, 1);
            component.dispatchActivity(ActLogin.class, 0, null);
        }

        return false;
    }

    /**
     * Opens the VIP center without observing its outcome; the return value is whether the activity
     * dispatch succeeded.
     */
    public static boolean forwardVip(final ViewComponent component) {
        return component.dispatchActivity(ActVipCenter.class, 0, null);
    }

    /**
     * Registers the listener before dispatching so it can attach to the ActVipCenter instance
     * being opened. When that screen finishes, the callback receives the current VIP state.
     */
    public static boolean forwardVip(final ViewComponent component, final ValueCallback<Boolean> callback) {
        ApplicationBase.addComponentListener(ActVipCenter.class, new ComponentConsumer<ActVipCenter>() {
            @Override
            public void accept(ActVipCenter reference) {
                reference.addCallback(new ComponentCallback() {
                    @Override
                    public void onFinishing() {
                        super.onFinishing();
                        component.postVisible(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null)
                                    callback.onComplete(NativeUser.getInstance().isVip());
                            }
                        });
                    }
                });
            }
        }, 1);
        return component.dispatchActivity(ActVipCenter.class, 0, null);
    }

    /**
     * A non-VIP user, or any user when fromPublish is true, goes through upgradeVip, whose
     * callback reports the result later. A VIP user outside the publish flow gets true at once.
     * When not logged in, the login screen opens with no callback and this callback reports false
     * immediately. The return value is true only in the immediate-VIP case.
     */
    public static boolean forwardVip(final ViewComponent component, boolean fromPublish, ValueCallback<Boolean> callback) {
        final ValueCallback<Boolean> action = callback;
        if (forwardLogin(component)) {
            if (NativeUser.getInstance().isVip() && !fromPublish) {
                if (action != null)
                    action.onComplete(true);
                return true;
            }
            upgradeVip(component, action);
        } else {
            if (action != null)
                action.onComplete(false);
        }
        return false;
    }

    /**
     * Opens the configured page_vip_url through forwardUri. If that navigation succeeds, it
     * registers a listener for ActInternalBrowser and reports the VIP state when the browser
     * finishes. The callback gets false at once when not logged in or when forwardUri returns
     * false. Every path returns false, so callers must rely on the callback.
     */
    public static boolean upgradeVip(final ViewComponent component, final ValueCallback<Boolean> callback) {
        final ValueCallback<Boolean> action = callback;
        if (forwardLogin(component)) {
            if (AppHelper.forwardUri(component, NativeUser.getInstance().getConfig().page_vip_url)) {
                ApplicationBase.addComponentListener(ActInternalBrowser.class, new ComponentConsumer<ActInternalBrowser>() {
                    @Override
                    public void accept(ActInternalBrowser reference) {
                        reference.addCallback(new ComponentCallback() {
                            @Override
                            public void onFinishing() {
                                super.onFinishing();
                                if (action != null) {
                                    component.postVisible(new Runnable() {
                                        @Override
                                        public void run() {
                                            action.onComplete(NativeUser.getInstance().isVip());
                                        }
                                    });
                                }
                            }
                        });
                    }
                }, 1);
            } else {
                if (action != null)
                    action.onComplete(false);
            }
        } else {
            if (action != null)
                action.onComplete(false);
        }

        return false;
    }

    /**
     * Returns false when the user's service marks rectify_dialog as 1, and then opens rectify_url
     * only if it is non-empty. Any other value returns true so the caller may continue.
     */
    public static boolean forwardReview(ViewComponent component) {
        MConfig config = NativeUser.getInstance().getConfig();
        if (1 == NativeUser.getInstance().getUser().service.rectify_dialog) {
            if (!TextUtils.isEmpty(config.rectify_url)) {
                AppHelper.forwardUri(component, config.rectify_url);
            }
            return false;
        }
        return true;
    }

    /**
     * Proceeds (returns true, reports true) when logged in and no identification is due. That is
     * the case when bind_mobile is "0", the user is already identified, ActUserIdentify.skipped is
     * set, or less than seven days have passed since KEY_LAST_ENTER_TIME. Otherwise it opens
     * ActUserIdentify, returns false and reports user.identified when a result comes back. When
     * not logged in it reports false.
     */
    public static boolean forwardIdentify(final ViewComponent component, final ValueCallback<Boolean> callback) {
        if (forwardLogin(component)) {
            MConfig config = NativeUser.getInstance().getConfig();
            Muser user = NativeUser.getInstance().getUser();
            if (!"0".equals(config.bind_mobile) && !user.identified && !ActUserIdentify.skipped) {
                SharedPreferences preferences = ApplicationBase.instance.preferences;
                // A missing key defaults to 0, so the elapsed time is huge and the screen opens. A
                // stored time three days old gives 259,200,000 ms, below 604,800,000, so the user
                // passes.
                long last = preferences.getLong("KEY_LAST_ENTER_TIME", 0);
                if (System.currentTimeMillis() - last >= AppHelper.seconds_of_7days * 1000L) {
                    component.dispatchActivity(ActUserIdentify.class, 0, null);

                    if (callback != null) {

                        // The callback is attached to the calling component, not the identify
                        // screen, so it fires on the caller's next onResult whatever the request
                        // code. Removing itself first makes it fire only once.
                        component.addCallback(new ComponentCallback() {
                            @Override
                            public void onResult(int requestCode, int resultCode, Intent data) {
                                super.onResult(requestCode, resultCode, data);
                                component.removeCallback(this);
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
     * VIP users are always allowed. Font, Color and BgColor pass when the free config says they
     * are unlocked. Otherwise they show an unlock dialog whose result is written to the matching
     * service flag (1 or 0) and saved. Sticker and BgTexture show the dialog only when locked and
     * hand the caller's callback straight to it, without storing a flag. Any other type passes.
     * The return value is false exactly when a dialog was shown.
     */
    public static boolean forwardUnlock(ViewComponent component, DialogUnlockAlert.UnlockType type, String id_address, ValueCallback<Boolean> callback) {
        final MFreeConfig config = NativeUser.getInstance().getFreeConfig();
        final Muser user = NativeUser.getInstance().getUser();
        if (NativeUser.getInstance().isVip()) {
            if (callback != null)
                callback.onComplete(true);
            return true;
        }

        final MService service = user.service;
        final ValueCallback<Boolean> action = callback;

        DialogUnlockAlert unlockDialog = null;
        if (DialogUnlockAlert.UnlockType.Font == type) {
            if (!config.isFontLocked()) {
                if (callback != null)
                    callback.onComplete(true);
                return true;
            }

            unlockDialog = DialogUnlockAlert.create(component, type, id_address, new ValueCallback<Boolean>() {
                @Override
                public void onComplete(Boolean unlocked) {
                    // The flag is set before the caller hears the result, so the caller sees the
                    // updated service. The user is then persisted through NativeUser.store.
                    service.assets_font_family = (unlocked ? 1 : 0);
                    if (null != action) {
                        action.onComplete(unlocked);
                    }

                    NativeUser.getInstance().store();
                }
            });
        } else if (DialogUnlockAlert.UnlockType.Color == type) {
            if (!config.isColorLocked()) {
                if (callback != null)
                    callback.onComplete(true);
                return true;
            }

            unlockDialog = DialogUnlockAlert.create(component, type, id_address, new ValueCallback<Boolean>() {
                @Override
                public void onComplete(Boolean unlocked) {
                    service.assets_font_color = (unlocked ? 1 : 0);
                    if (null != action) {
                        action.onComplete(unlocked);
                    }

                    NativeUser.getInstance().store();
                }
            });
        } else if (DialogUnlockAlert.UnlockType.BgColor == type) {
            if (!config.isBgColorLocked()) {
                if (callback != null)
                    callback.onComplete(true);
                return true;
            }
            unlockDialog = DialogUnlockAlert.create(component, type, id_address, new ValueCallback<Boolean>() {
                @Override
                public void onComplete(Boolean unlocked) {
                    service.assets_bg_color = (unlocked ? 1 : 0);
                    if (null != action) {
                        action.onComplete(unlocked);
                    }
                    NativeUser.getInstance().store();
                }
            });
        } else if ((DialogUnlockAlert.UnlockType.Sticker == type && config.isStickerLocked())
                || (DialogUnlockAlert.UnlockType.BgTexture == type && config.isTextureLocked())) {
            // These two types keep no per-user flag; the dialog reports to the caller directly.
            unlockDialog = DialogUnlockAlert.create(component, type, id_address, callback);
        } else {
            if (callback != null)
                callback.onComplete(true);
            return true;
        }
        // unlockDialog is non-null here, because every branch that leaves it null has already
        // returned.
        unlockDialog.showDialog();

        return false;
    }

    /**
     * Tags are sent only for a logged-in user with a non-empty tag list; nothing is removed when
     * there are none.
     */
    public static void registerPushTags() {
        if (NativeUser.getInstance().isLogin()) {
            if (NativeUser.getInstance().getUser().pushTags != null && !NativeUser.getInstance().getUser().pushTags.isEmpty()) {
                UMPush.addTags(CoreApplication.getInstance(), NativeUser.getInstance().getUser().pushTags.toArray(new String[]{}));
            }
        }
    }

    /**
     * App version and OS release are always included. User id, mobile number and user number are
     * added only while logged in, so the alias registered before and after login differs. userNo +
     * "" turns the number into a string.
     */
    public static void registerPushAlias() {
        Map<String, String> aliasInfo = new ArrayMap<>();

        aliasInfo.put("version", SystemKits.getVersionName(CoreApplication.getInstance()));
        aliasInfo.put("os_version", Build.VERSION.RELEASE);

        if (NativeUser.getInstance().isLogin()) {
            aliasInfo.put("userid", NativeUser.getInstance().getUser().id);
            aliasInfo.put("mobile", NativeUser.getInstance().getUser().mobilePhoneNumber);
            aliasInfo.put("userno", NativeUser.getInstance().getUser().userNo + "");
        }

        UMPush.registerAlias(CoreApplication.getInstance(), aliasInfo);
    }

    /**
     * 完成指定权限的页面
     */
    public static void finishByPermissions(String... permissions) {
        // Finishes each open activity whose class AccessPermissionHelper matches against the given
        // permissions.
        for (ActivityBase activity : CoreApplication.getActivities()) {
            if (AccessPermissionHelper.hasPermission(activity.getClass(), permissions)) {
                activity.performFinish();
            }
        }
    }

    /**
     * Shows a progress dialog and downloads downloadUrl into the public Downloads directory,
     * mirroring progress in notification id 0. On success the callback gets the full path, and the
     * dialog's action installs the APK if the file still exists. On failure it shows a toast,
     * cancels the dialog if allowed and reports null. callback is invoked without a null check, so
     * callers must pass one.
     */
    public static void downloadFile(final ViewComponent component, String downloadUrl, final ValueCallback<String> callback) {
        final DialogDownLoad dialogDownLoad = new DialogDownLoad(component);
        dialogDownLoad.showDialog();
        final Context context = component.getAppContext();
        final File downloadFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Downloader.get(context).submit(downloadFile.getAbsolutePath(), new TransferListener() {
            @Override
            public void onStart(CacheState state) {
                component.showToast("开始下载");
                NotificationHelper.showNotification(context, 0, NotificationHelper.getDownloadNoti(context, "下载", "开始下载", state.getProgress()));
                dialogDownLoad.setProgress(state.getProgress());
            }

            @Override
            public void onTransfer(CacheState state) {
                // Bandwidth is converted to kilobytes and formatted with two decimals to show a
                // per-second rate next to the progress.
                NotificationHelper.showNotification(context, 0, NotificationHelper.getDownloadNoti(context, "下载", CommonKits.format(FileKits.getKB(state.getBandwidth()), 2) + "KB/S", state.getProgress()));
                dialogDownLoad.setProgress(state.getProgress());
            }

            @Override
            public void onEnd(CacheState state) {
                if (state.isComplete()) {
                    NotificationHelper.showNotification(context, 0, NotificationHelper.getDownloadNoti(context, "下载", "下载完成", 1));
                    // The callback runs before the dialog's action is set: checkUpgrade installs
                    // right away, and the dialog button lets the user install again from the same
                    // path.
                    callback.onComplete(state.getFullAbsolutePath());
                    dialogDownLoad.setProgress(1);
                    dialogDownLoad.setListener(new DialogDownLoad.ActionListener() {
                        @Override
                        public void onAction() {
                            String filePath = state.getFullAbsolutePath();
                            if (FileKits.isFilesExist(filePath)) {
                                SystemKits.installApk(component.getAppContext(), filePath);
                            }
                        }
                    });
                } else {
                    NotificationHelper.showNotification(context, 0, NotificationHelper.getDownloadNoti(context, "下载", "下载失败", state.getProgress()));
                    component.showToast("下载失败");
                    dialogDownLoad.cancelIfAllowed();
                    callback.onComplete(null);
                }
                // Posting to a Handler on the main looper removes notification 0 two seconds after
                // either outcome, whichever thread delivers onEnd.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotificationHelper.getManager(context).cancel(0);
                    }
                }, 2000);

            }
        }, downloadUrl);
    }

    /**
     * With no permissions it logs and returns true. Otherwise it keeps only the permissions not
     * yet granted. If any are still missing, it returns false and continues asynchronously: a deny
     * dialog for permissions marked forbid, or an explanation dialog followed by the system
     * request. The callback is never called on the path that returns true, so callers proceed on
     * the return value in that case.
     */
    public static boolean requestPermission(final ViewComponent component, final ValueCallback<Boolean> callback, String... perms) {
        if (perms == null || perms.length == 0) {
            LOGCAT.e("无指定有效权限，请检查权限列表");
            return true;
        }

        final List<LocalPermissionManager.Permission> needs = new ArrayList<>(perms.length);
        for (String perm : perms) {
            LocalPermissionManager.Permission permission = LocalPermissionManager.permissionOf(perm);
            if (!LocalPermissionManager.checkPermission(component.getAppContext(), permission)) {
                needs.add(permission);
            }
        }
        final LocalPermissionManager.Permission[] permissions = needs.toArray(new LocalPermissionManager.Permission[]{});

        if (!LocalPermissionManager.checkPermission(component.getAppContext(), permissions)) {
            if (!showDenyDialog(component, callback, permissions)) {
                String aim = "";
                Context ctx = component.getAppContext();

                // Builds one line per missing permission, separated by "\n". For example,
                // [StorageWrite, Camera] gives the storage description, a newline, then the camera
                // description. Storage read and write each add the storage line, and unlisted
                // permissions add an empty line.
                for (int i = 0; i < permissions.length; i++) {
                    aim += LocalPermissionManager.Permission.StorageWrite == permissions[i]
                            || LocalPermissionManager.Permission.StorageRead == permissions[i]
                            ? ctx.getString(R.string.permission_desc_storage)
                            : LocalPermissionManager.Permission.Camera == permissions[i]
                            ? ctx.getString(R.string.permission_desc_camera)
                            : LocalPermissionManager.Permission.RecordAudio == permissions[i]
                            ? ctx.getString(R.string.permission_desc_mic)
                            : "";

                    if (i < permissions.length - 1) aim += "\n";
                }

                SimpleAlertDialog.createForceDialog(component, "该功能需要开启以下权限", aim, "我知道了")
                        .setTextAlignment(Alignment.ALIGN_START)
                        .setListener(new NodeVisitor() {
                            @Override
                            public void visitFinish(BaseDialog dialog) {
                                super.visitFinish(dialog);
                                LocalPermissionManager.requestPermissionsWithCallback(component,
                                        new LocalPermissionManager.PermissionCallback() {
                                            @Override
                                            public void onGranted(LocalPermissionManager.Permission... allowPermissions) {
                                                // True is reported only when every requested
                                                // permission is now held; if only part of them were
                                                // granted, the callback is not called from here.
                                                if (LocalPermissionManager.checkPermission(component.getAppContext(), permissions)) {
                                                    callback.onComplete(true);
                                                }
                                            }

                                            @Override
                                            public void onDenied(LocalPermissionManager.Permission... denyPermissions) {
                                                // Permissions denied with forbid set get the
                                                // settings dialog, which reports on its own; any
                                                // other denial reports false.
                                                if (!showDenyDialog(component, callback, denyPermissions)) {
                                                    callback.onComplete(false);
                                                }
                                            }
                                        }, permissions);
                            }
                        }).showDialog();
            }
            return false;
        }

        return true;
    }

    /**
     * Shows a dialog for the first permission in the list whose forbid flag is set, with a message
     * chosen by its type, and returns true; it returns false if none is forbidden. The dialog
     * cannot be dismissed by back or by touching outside. Its confirm action opens the app
     * settings and, on the component's next onRestart, reports whether all the given permissions
     * are now granted.
     */
    private static boolean showDenyDialog(final ViewComponent component, final ValueCallback<Boolean> callback, final LocalPermissionManager.Permission... permissions) {
        final LocalPermissionManager.Permission[] perms = permissions;
        for (LocalPermissionManager.Permission perm : perms) {
            if (perm.forbid) {
                SimpleAlertDialog.createWithYesCancel(component,
                        perm == LocalPermissionManager.Permission.StorageWrite ||
                                perm == LocalPermissionManager.Permission.StorageRead ?
                                "当前状态无法存储，请尝试以下方案解决：\n"
                                        + "1、未开启存储权限：在设置应用授权中允许使用存储权限\n"
                                        + "2、如果您手机系统版本是Android6.0以上，请打开读取外置存储权限"
                                : perm == LocalPermissionManager.Permission.Camera ?
                                "当前状态无法拍摄，请尝试以下方案解决：\n"
                                        + "1、未开启拍摄权限：在设置应用授权中允许使用拍摄权限\n"
                                        + "2、摄像头被其他应用占用，请关闭其他应用程序或重启手机\n"
                                        + "3、如果您手机系统版本是Android6.0以上，请打开读取外置存储权限"
                                : perm == LocalPermissionManager.Permission.RecordAudio ?
                                "当前无法录音，请尝试以下解决方案: \n"
                                        + "1、未开启录音权限：在设置应用授权中允许使用录音权限\n"
                                : "",
                        "设置权限", "取消")
                        .setListener(new NodeVisitor() {
                            @Override
                            public void visitFinish(BaseDialog dialog) {
                                super.visitFinish(dialog);
                                SystemKits.openAppSettings(component.getAppContext());
                                // The callback removes itself on the first restart, so returning
                                // from settings reports exactly once.
                                component.addCallback(new ComponentCallback() {
                                    @Override
                                    public void onRestart() {
                                        super.onRestart();
                                        component.removeCallback(this);
                                        callback.onComplete(LocalPermissionManager.checkPermission(component.getAppContext(), permissions));
                                    }
                                });
                            }

                            @Override
                            public void visitBegin(BaseDialog dialog) {
                                super.visitBegin(dialog);
                                // visitBegin reports false as soon as the dialog begins, before
                                // any settings visit; if the user opens settings, a second report
                                // follows on restart.
                                callback.onComplete(false);
                            }
                        })
                        .setTextAlignment(Alignment.ALIGN_START)
                        .setCancelable(false)
                        .setCancelOnTouchOutside(false).showDialog();
                return true;
            }
        }
        return false;
    }

    /**
     * Counts from 10000 up are shown in units of ten thousand with one truncated decimal that is
     * dropped when zero. For example, 123456 gives "12.3w", 129999 gives "12.9w" and 120500 gives
     * "12w". Counts of 99999999 and above are capped at "9999.9W" with an uppercase W, and smaller
     * or negative counts print as is.
     */
    public static String judgePlayerNum(int playerNum) {
        String str;
        if (playerNum >= 99999999) {
            str = "9999.9W";
        } else if (playerNum >= 10000) {
            str = "" + (playerNum / 10000) + ((playerNum / 1000) % 10 > 0 ? "." + (playerNum / 1000) % 10 : "") + "w";
        } else {
            str = String.valueOf(playerNum);
        }
        return str;
    }


    /**
     * Takes both stamps in milliseconds and buckets the whole seconds between them. A 7,200,000 ms
     * gap is 7200 s, which gives "2小时前". Anything under a minute, including a negative gap, shows
     * "1分钟前". From seven days on it shows createStamp as month-day in the device's time zone.
     */
    public static String getTimeRange(long createStamp, long currentStamp) {
        int age = (int) ((currentStamp - createStamp) / 1000);
        if (age < seconds_of_1minute) {// 小于 1 分钟
            return "1分钟前";
        } else if (age < seconds_of_1hour) { // 小于一小时
            return "" + age / seconds_of_1minute + "分钟前";
        } else if (age < seconds_of_1day) { // 小于一天
            return "" + age / seconds_of_1hour + "小时前";
        } else if (age < seconds_of_7days) { // 小于一周
            return "" + age / seconds_of_1day + "天前";
        } else { // 一周以上
            return DateFormat.format("MM-dd", new Date(createStamp)).toString();
        }
    }


}
