/*
 * Sets up the application in stages and then serves as the process-wide hook for activity
 * lifecycle events, activity-start gating, push notifications and crashes. syncSetup installs a
 * crash handler and the activity listeners, makes sure AppFileProvider and AppConfiguration exist,
 * checks the SDK level, and initializes ThirdHelper and MMKV. initNecessary, initThirdParty and
 * initDeferred do worker-thread setup of app metadata, native data, push, analytics and fonts.
 * Several paths share the preference flags "sp_dp_privacy_dialog", "predicate_push" and "new_pay".
 * A font file URI caught in onActivityCreated is saved and later imported when a non-launcher
 * activity resumes.
 */
package com.evvimex.zishuo;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.selnelio.config.AppConfiguration;
import com.selnelio.dao.DebugConfig;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.annotation.QVMProtect;
import com.selnelio.tools.log.LogLevel;
import com.selnelio.tools.security.HashType;
import com.selnelio.ui.base.ActivityBase;
import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.base.pager.PagerActivity;
import com.selnelio.ui.content.BroadcastManager;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.entity.UMessage;
import com.evvimex.zishuo.base.LocalApplication;
import com.evvimex.zishuo.conf.NativeData;
import com.evvimex.zishuo.model.MFont;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.main.ActLauncher;
import com.evvimex.zishuo.ui.main.ActMain;
import com.evvimex.zishuo.widget.dialog.DialogPriorityAlertDialog;
import com.evvimex.zishuo.widget.dialog.DialogVip;

import selnelio.venus.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import third.ad.common.AdSource;
import third.ad.tt.TTNativeAdProvider;
import third.ad.tt.TTNativeExpAdProvider;
import third.common.ThirdHelper;

import third.ad.common.AdLoader;
import unnamed.NotificationHelper;
import com.selnelio.tools.system.CrashDeamon;
import third.ad.common.AdProviderConfig;
import unnamed.BaseDialog;
import unnamed.AbstractTaskListener;
import com.selnelio.tools.content.AssetsLoader;
import com.selnelio.tools.vm.LibraryManager;
import com.evvimex.zishuo.conf.AppMeta;
import unnamed.Reflector;
import unnamed.ReporterRegistry;
import unnamed.Reporter;
import third.analysis.common.Bugly;
import com.selnelio.tools.SystemKits;
import unnamed.StringHelper;
import third.analysis.common.Analysis;
import unnamed.UserHttpClient;
import unnamed.KeepMethod;
import unnamed.AnnotationValues;
import unnamed.AppHelper;
import unnamed.RecoverClickListener;
import com.selnelio.tools.log.LogManager;
import third.push.um.UMPush;
import third.push.um.UmPushCallback;
import com.selnelio.tools.annotation.Module;
import com.evvimex.zishuo.http.FontsHttpClient;
import unnamed.ClickAction;
import unnamed.Logger2;
import unnamed.DispatchListener;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.FileUtils;
import unnamed.CryptoUtils;
import unnamed.ActionRunner;
import com.selnelio.ui.base.ActivityDispatcher;
import unnamed.FontManager;
import unnamed.CompatUtil;
import com.selnelio.tools.file.WorkspaceManager;

public class CoreApplication extends LocalApplication implements ActivityDispatcher.TrackerListener, DispatchListener, ClickAction, UmPushCallback {
    /**
     * Assigned from WorkspaceManager either in onPostLoadContext (main process) or in syncSetup
     * when AppFileProvider is not yet registered. It is null until one of those runs, and
     * onPostLoadContext reads it for the log directory right after assigning it.
     */
    public AppFileProvider pathManager;

    public static Logger2 getLogger() {
        return ApplicationBase.logger;
    }

    /**
     * Casts the ApplicationBase singleton, so a registered instance of any other ApplicationBase
     * subclass throws ClassCastException here.
     */
    public static CoreApplication getInstance() {
        return (CoreApplication) ApplicationBase.instance;
    }

    /**
     * Becomes true once initThirdParty stores "predicate_push" after UMPush.init returns;
     * deferredSetup polls this value.
     */
    public static boolean isPushEnabled() {
        return ApplicationBase.getPrefFlag("predicate_push");
    }

    /**
     * The push SDK passes in the notification it would show as n, and a new one is built only when
     * n is null. Whatever is returned, the unread push counter rises by one and local broadcasts
     * announce the push.
     */
    @Override
    public Notification buildNotification(@NonNull Context context, @NonNull UMessage msg, @Nullable Notification n) {
        // The event is posted for every message, before any building happens.
        Analysis.postEvent("push_received", (String) null);
        Notification notification = n;

        if (null == notification) {
            String title = msg.title;
            String text = msg.text;
            Notification.Builder builder = NotificationHelper.getBuilder(context);

            // Channel creation here and setChannelId further down use the same isUpper8x check, so
            // on those systems the notification always targets "upush_default".
            if (SystemKits.isUpper8x()) {
                NotificationHelper.createChannel(context, "upush_default", ThirdHelper.getChannel());
            }

            builder
                    .setContentTitle(title)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setAutoCancel(true)
                    .setTicker(title)
                    .setContentText(text)
                    .setPriority(Notification.PRIORITY_DEFAULT);

            Intent launchIntent;

            // In the foreground, a tap opens ActMain directly through a launcher-category MAIN
            // intent. Otherwise it uses the package's launch intent, which opens whatever launcher
            // activity the manifest declares.
            if (CompatUtil.isAppForeground()) {
                launchIntent = new Intent(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.setComponent(new ComponentName(context, ActMain.class));
            } else {
                launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            }

            // NEW_TASK lets the intent start from the non-activity context a PendingIntent fires
            // in. RESET_TASK_IF_NEEDED makes an existing task come forward the way a launcher tap
            // would.
            launchIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            );
            // Request code 0 with FLAG_UPDATE_CURRENT means every push shares one PendingIntent,
            // so the newest launch intent replaces the extras of earlier ones.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT));

            if (SystemKits.isUpper8x()) {
                builder.setChannelId("upush_default");
            }

            notification = builder.build();
        }

        // Counted even when the SDK supplied its own notification; onPushMessageClick calls
        // readPush when a goUrl push is tapped.
        NativeData.getInstance().getUnreadCounter().receivePush(1);

        // A push whose extras carry action "video_reviewed" sends "action_review_received" before
        // the general broadcast. Null or empty extras skip it.
        if (null != msg.extra && !msg.extra.isEmpty() && "video_reviewed".equals(msg.extra.get("action"))) {
            BroadcastManager.getInstance(context).sendLocalBroadcast(new Intent("action_review_received"));
        }

        BroadcastManager.getInstance(context).sendLocalBroadcast(new Intent("action_push_received"));

        return notification;
    }

    /**
     * After the base setup, push starts at once when "sp_dp_privacy_dialog" is set. Otherwise only
     * non-main processes start it here, and only after the loop sees isPushEnabled() turn true,
     * polling every 10 ms. With a bound of Long.MAX_VALUE, the elapsed-time test does not end the
     * wait in practice, so the flag is what releases it. Without the flag, the main process starts
     * nothing here; initThirdParty starts push there and sets the flag. Any throwable is logged
     * and swallowed.
     */
    @Override
    public void deferredSetup(boolean first) throws Exception {
        super.deferredSetup(first);

        try {
            if (ApplicationBase.getPrefFlag("sp_dp_privacy_dialog")) {
                UMPush.init(this, this);
            } else if (!SystemKits.isMainProcess(this)) {
                Runnable startPush = () -> UMPush.init(this, this);
                long currentTime = SystemClock.elapsedRealtime();

                // wait until the push registration flag has been set
                while (!isPushEnabled() && SystemClock.elapsedRealtime() - currentTime < Long.MAX_VALUE) {
                    // An interrupt is caught and ignored, so polling simply continues.
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                    }
                }

                startPush.run();
            }
        } catch (Throwable e) {
            logger.debugTrace(e);
        }
    }

    /**
     * On every resume this records the analytics page start, skipping PagerActivity subclasses the
     * same way onActivityPaused does. It shows DialogVip while "new_pay" is set. Once
     * "sp_dp_privacy_dialog" is set, it imports a font URI saved by onActivityCreated.
     */
    @Override
    public void onActivityResumed(@NonNull ActivityBase activity) {
        if (!(activity instanceof PagerActivity)) {
            Analysis.onPageStart(activity, activity.getClass().getSimpleName());
        }

        // The VIP dialog comes back on each resume of a non-launcher activity until its listener's
        // onComplete clears "new_pay".
        if (ApplicationBase.getPrefFlag("new_pay") &&
                !(activity instanceof ActLauncher)) {
            new DialogVip(activity).setDialogListener(new AbstractTaskListener() {
                @Override
                public void onComplete(@NonNull BaseDialog dialog) {
                    ApplicationBase.instance.preferences.edit().putBoolean("new_pay", false).apply();
                }
            }).showDialog();
        }

        // Returning here leaves a saved font URI inside FontManager untouched, so a later resume
        // after the flag is set can still import it.
        if (!ApplicationBase.getPrefFlag("sp_dp_privacy_dialog")) {
            return;
        }

        // ActLauncher never handles the import; the URI is taken out only when some other activity
        // resumes.
        if (!(activity instanceof ActLauncher)) {
            Uri fontUri = FontManager.takeOutFontUri();

            if (null != fontUri) {
                // Deferred until the activity is visible. The URI is probed by opening and closing
                // a stream. If the content resolver throws (file gone, access lost), the lambda
                // returns before any loading UI appears.
                activity.postVisible(() -> {
                    boolean exist = false;

                    try {
                        InputStream inputStream = activity.getContentResolver().openInputStream(fontUri);

                        if (inputStream != null) {
                            inputStream.close();
                        }

                        exist = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!exist) {
                        return;
                    }

                    activity.showForceLoading("\u4e0b\u8f7d\u5b57\u4f53\u4e2d...");

                    // The callback gets the installed font name. A null or empty name marks
                    // failure: it picks the failure message and the "main_installFont_failed"
                    // event, and otherwise the name is placed into the success text.
                    FontManager.importFont(fontUri, activity.getContentResolver(), name -> {
                        activity.hideLoading();
                        String content = TextUtils.isEmpty(name) ? "\u5b57\u4f53\u5b89\u88c5\u5931\u8d25" : StringHelper.concatThree("\u5b57\u4f53: ", name, "\n\u5df2\u6210\u529f\u5b89\u88c5\u5230\u624b\u673a\u4e2d\n\u8bf7\u52ff\u5c06\u514d\u8d39\u5b57\u4f53\u7528\u4f5c\u5546\u4e1a\u7528\u9014\uff0c\u5982\u6709\u9700\u8981\uff0c\u8bf7\u4ece\u6b63\u89c4\u6e20\u9053\u8d2d\u4e70\u5e76\u4f7f\u7528\u6b63\u7248");
                        Analysis.postEvent(!TextUtils.isEmpty(name) ? "main_installFont_succeed" : "main_installFont_failed", (String) null);

                        // ActMain gets a DialogPriorityAlertDialog and any other activity a
                        // SimpleAlertDialog with a single forced button; both show the same
                        // content.
                        if (activity instanceof ActMain) {
                            DialogPriorityAlertDialog dialog = new DialogPriorityAlertDialog(activity);
                            dialog.setContent(null, content, null, null, null, "\u77e5\u9053\u4e86");
                            dialog.setOptions(false, true, false, -1f, -1)
                                    .showDialog();
                        } else {
                            SimpleAlertDialog.createWithForceButton(activity, content, "\u77e5\u9053\u4e86")
                                    .configure(false, true, false, false)
                                    .showDialog();
                        }
                    });
                });
            }
        }
    }

    /**
     * Runs on a worker thread after the base async init. When ReporterRegistry is enabled,
     * prepare() is called on each registered Reporter in the map's iteration order.
     */
    @WorkerThread
    @Override
    public void onAsyncInit() {
        super.onAsyncInit();

        if (ReporterRegistry.enabled.get()) {
            for (Reporter handler : ReporterRegistry.reporters.values()) {
                handler.prepare();
            }
        }
    }

    @Override
    public void setInstance() {
        super.setInstance();
        // Passes a one-element feature array to the base class right after super registers the
        // instance.
        setFeatures(new int[]{1});
    }

    /**
     * Worker-thread setup that fills AppMeta (channel, versionName, buildVersion) and calls
     * NativeData.init before anything reads NativeData.getInstance(). It then loads the native
     * user and applies a numeric "serverMode" config to the debug config. Last, it writes a file
     * derived from the installed APK's hash.
     */
    @QVMProtect
    @WorkerThread
    @KeepMethod
    public void initNecessary() {
        Logger2 logger = ApplicationBase.logger;
        Boolean hashFlag = false;
        logger.error("initNecessary()....");
        AppMeta.channel = ThirdHelper.getChannel();
        boolean debug = SystemKits.isDebug();
        // The parsed value is discarded, so the call's only effect is a NumberFormatException when
        // the version code is not numeric.
        Integer.parseInt(SystemKits.getVersionCode(this));
        AppMeta.versionName = SystemKits.getVersionName(this);

        // When the "b.v" asset is absent the stream is null and AppMeta.buildVersion keeps
        // whatever value it already had.
        InputStream inputStream = AssetsLoader.getStream(this, "b.v");
        if (inputStream != null) {
            String[] lines = FileUtils.readStreamToString(inputStream).split("\n");
            // The b.v asset must hold at least two newline-separated lines. The second line
            // becomes the build version, and a single-line file throws ArrayIndexOutOfBoundsException.
            String firstLine = lines[0];
            AppMeta.buildVersion = lines[1];
        }

        NativeData.init(this);
        loadNativeUser();

        String serverMode = AppConfiguration.getConfig("serverMode");
        DebugConfig debugConfig = NativeData.getInstance().getDebugConfig();
        // Only a non-empty, all-digit value is used, so a string like "-1" or "1a" is ignored. For
        // example, "2" sets mode 2 and saves NativeData, unless the debug config reports
        // isWritable() true. A digit string beyond int range makes Integer.valueOf throw out of
        // initNecessary.
        if (!TextUtils.isEmpty(serverMode) && TextUtils.isDigitsOnly(serverMode)) {
            int mode = Integer.valueOf(serverMode);
            if (mode >= 0 && !debugConfig.isWritable()) {
                debugConfig.setMode(mode);
                NativeData.save();
            }
        }

        // The path is .hs/<hash of the instance hashCode>/<hash of startTime>/<device id> under
        // getFilesDir(). The content is the APK file's MD5, passed through CryptoUtils.encrypt
        // with the startTime string as second argument and then encoded. Any exception here,
        // including a failed write, is silently dropped; the mkdirs result is not checked.
        try {
            String apkHash = CryptoUtils.hashFile(getPackageCodePath(), HashType.MD5, hashFlag);
            File file = new File(getFilesDir(),
                    ".hs/" + CryptoUtils.hash(String.valueOf(((CoreApplication) ApplicationBase.instance).hashCode()), hashFlag) + "/"
                    + CryptoUtils.hash(String.valueOf(this.startTime), hashFlag) + "/" + SystemKits.getDeviceId(getApplicationContext()));
            file.getParentFile().mkdirs();
            FileUtils.writeStringToFile(file.getAbsolutePath(), CryptoUtils.encode(CryptoUtils.encrypt(apkHash, String.valueOf(this.startTime)), Boolean.valueOf(true)), false);
        } catch (Exception e) {
        }
    }

    /**
     * Registers two sources, TT and TT_EXPRESS. Both use the same "ttId" config value, each paired
     * with its own provider class.
     */
    @AnyThread
    public void registerAdProviders() {
        AdLoader.init(this, new AdProviderConfig(AdSource.TT, ThirdHelper.getConfig("ttId"), TTNativeAdProvider.class),
                new AdProviderConfig(AdSource.TT_EXPRESS, ThirdHelper.getConfig("ttId"), TTNativeExpAdProvider.class));
    }

    /**
     * Loads the bundled default typeface from assets, then calls getIntroFonts with the arguments
     * 1 and 999. Each returned font's name is mapped to its download URL in FontManager.fontPaths,
     * so a repeated name keeps the last URL. Only onSuccess is handled here, so on failure the map
     * is left as it was.
     */
    public final void loadFontList() {
        FontManager.loadDefaultTypeface(getAssets());

        new FontsHttpClient(this, ApplicationBase.getActivityHelper()).getIntroFonts(1, 999, new HttpClientBase.ArrayCallback<MFont>() {
            @Override
            public void onSuccess(@NonNull List<MFont> data, @Nullable String requestId) {
                for (MFont font : data) {
                    String name = font.fontName;
                    String url = font.fontDownloadUrl;
                    FontManager.fontPaths.put(name, url);
                }
            }
        });
    }

    @Override
    @QVMProtect
    @KeepMethod
    public void onPostLoadContext() {
        super.onPostLoadContext();

        if (SystemKits.isMainProcess(this)) {
            // The main process alone scans the .hs entries, registers AppFileProvider and dumps
            // ERROR-level logcat into the "log" directory. UMConfigure.preInit runs in every
            // process.
            FileUtils.getSizeFiltered(true, input -> input.getName().startsWith(".hs"), new String[]{getFilesDir().getAbsolutePath()});

            WorkspaceManager.init(this, AppFileProvider.class);
            pathManager = WorkspaceManager.get(AppFileProvider.class);

            LogManager.start(this, null, LogLevel.ERROR, pathManager.getFile("log").getAbsolutePath());
        }

        // The app key comes from ThirdHelper config and the channel from the manifest meta-data
        // "channel", unlike AppMeta.channel, which initNecessary takes from
        // ThirdHelper.getChannel().
        String appKey = ThirdHelper.getConfig("umengAppKey");
        String channel = SystemKits.getAppMetaValue(this, "channel");
        UMConfigure.preInit(this, appKey, channel);
    }

    /**
     * Reports the install through UserHttpClient on this worker thread. It then posts loadFontList
     * to the activity helper, so the font request and the FontManager.fontPaths updates start from
     * that queue instead.
     */
    @WorkerThread
    public void initDeferred() {
        new UserHttpClient(this, null).reportInstall();

        ApplicationBase.getActivityHelper().post(this::loadFontList);
    }

    /**
     * Sets "predicate_push" only after ThirdHelper.init and UMPush.init both return, and that flag
     * is what deferredSetup polls for. The finally block also runs when either init throws, so
     * Bugly (non-debug builds only), ReporterRegistry and Analysis are still set up while the
     * exception propagates without the flag being set.
     */
    @WorkerThread
    public void initThirdParty() {
        logger.error("initThird()....");

        try {
            ThirdHelper.init(this);
            UMPush.init(this, this);
            ApplicationBase.setPrefFlag("predicate_push");
        } finally {
            if (!SystemKits.isDebug()) {
                Bugly.init(this, ThirdHelper.getConfig("buglyId"));
            }

            ReporterRegistry.init(this);

            // Analysis is switched open or closed from the app config's report setting, and
            // launch() is called after that in either case.
            if (NativeData.getInstance().getAppConfig().isReportEnable()) Analysis.open(); else Analysis.close();
            Analysis.launch();
        }
    }

    /**
     * Reads the stored NativeUser with true as the flag argument; initNecessary calls this right
     * after NativeData.init.
     */
    public void loadNativeUser() {
        NativeUser.getInstance().read(this, true);
    }

    /**
     * Starts the logger and installs CrashCallback before the base syncSetup, so throwables raised
     * during it already reach the handler. Then it adds this object as dispatch and tracker
     * listener. If registering AppFileProvider or AppConfiguration.init throws, the SDK check and
     * ThirdHelper.init still run before the throwable is rethrown, and MMKV is not initialized. On
     * success the same check runs, followed by ThirdHelper.init and MMKV.initialize.
     */
    @Override
    @QVMProtect
    @KeepMethod
    public void syncSetup(boolean isVMSupport) throws Exception {
        logger.start();

        CrashDeamon.getInstance().registerHandler(this, new CrashCallback());

        super.syncSetup(isVMSupport);

        // From here on this object receives the dispatch and activity callbacks implemented below.
        ApplicationBase.instance.activityManager.addDispatchListener(this);
        ApplicationBase.instance.activityManager.addTrackerListener(this);

        try {
            // In the main process, onPostLoadContext has already registered AppFileProvider. It is
            // registered here only if ServiceLocator has no context or no AppFileProvider entry yet.
            boolean registered = WorkspaceManager.hasInit(AppFileProvider.class);
            if (!registered) {
                WorkspaceManager.init(this, AppFileProvider.class);
                pathManager = WorkspaceManager.get(AppFileProvider.class);
            }

            AppConfiguration.init(this);
        } catch (Throwable e) {
            // The minimum SDK is the config "minSdkVersion", or 19 when it is empty, but on
            // isUpper7x systems the manifest's ApplicationInfo.minSdkVersion replaces it. For
            // example, config "21" on an API 20 device keeps version 21, and 20 < 21 triggers the
            // toast and exit.
            String minSdkVersion = AppConfiguration.getConfig("minSdkVersion");
            int version = Integer.parseInt(TextUtils.isEmpty(minSdkVersion) ? "19" : minSdkVersion);
            if (SystemKits.isUpper7x()) {
                version = getApplicationInfo().minSdkVersion;
            }

            if (Build.VERSION.SDK_INT < version) {
                // The toast is posted, and exit2 is posted again from inside it, so the exit runs
                // one queue turn after the toast is shown.
                ApplicationBase.getActivityHelper().post(() -> {
                    Toast.makeText(this, "\u5e94\u7528\u4e0d\u652f\u6301\u6b64\u64cd\u4f5c\u7cfb\u7edf", Toast.LENGTH_LONG).show();
                    ApplicationBase.getActivityHelper().post(() -> {
                        exit2();
                    });
                });
            }

            ThirdHelper.init(this);

            throw e;
        }

        // Same SDK check as the failure path. On an unsupported system, the toast and exit2 are
        // only posted, so setup still continues through ThirdHelper and MMKV initialization.
        String minSdkVersion = AppConfiguration.getConfig("minSdkVersion");
        int version = Integer.parseInt(TextUtils.isEmpty(minSdkVersion) ? "19" : minSdkVersion);
        if (SystemKits.isUpper7x()) {
            version = getApplicationInfo().minSdkVersion;
        }

        if (Build.VERSION.SDK_INT < version) {
            ApplicationBase.getActivityHelper().post(() -> {
                Toast.makeText(this, "\u5e94\u7528\u4e0d\u652f\u6301\u6b64\u64cd\u4f5c\u7cfb\u7edf", Toast.LENGTH_LONG).show();
                ApplicationBase.getActivityHelper().post(() -> {
                    exit2();
                });
            });
        }

        ThirdHelper.init(this);

        // onActivityCreated also calls MMKV.initialize when a font URI arrives, so this may run
        // more than once per process.
        MMKV.initialize(getApplicationContext());

        logger.logElapsed("syncSetup");
    }

    /**
     * Pairs with onPageStart in onActivityResumed; the identical PagerActivity exclusion keeps
     * start and end events matched.
     */
    @Override
    public void onActivityPaused(@NonNull ActivityBase activity) {
        if (!(activity instanceof PagerActivity)) {
            Analysis.onPageEnd(activity, activity.getClass().getSimpleName());
        }
    }

    @Override
    public void asyncSetup(boolean isVMSupport) throws Exception {
        super.asyncSetup(isVMSupport);
    }

    /**
     * The base class handles the error, and false is returned whatever it did.
     */
    @Override
    public boolean onUncaughtError(Thread thread, Throwable t) {
        super.onUncaughtError(thread, t);
        return false;
    }

    /**
     * Logs the throwable, then, when ReporterRegistry is enabled, hands it to each registered
     * Reporter through reportError, since openId is null.
     */
    @Override
    public void handleError(Throwable t) {
        logger.debugTrace(t);

        if (ReporterRegistry.enabled.get()) {
            for (Reporter handler : ReporterRegistry.reporters.values()) {
                String openId = null;

                if (TextUtils.isEmpty(openId)) {
                    handler.reportError(t);
                } else {
                    handler.reportMessage(openId);
                }
            }
        }
    }

    @Override
    public void onPushRegister(boolean success, String deviceToken) {
        logger.error("onPushRegister--->" + success);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onPushMessageClick(Context context, UMessage msg, boolean founded) {
        logger.error("onPushMessageClick--->" + founded);

        Analysis.postEvent("manual_push", "1");

        if (CompatUtil.isAppForeground()) {
            SystemKits.bringAppToFront(this);
        }

        Map<String, String> extras = msg.extra;
        if (null != extras && !extras.isEmpty()) {
            String goUrl = msg.extra.get("goUrl");

            if (!TextUtils.isEmpty(goUrl)) {
                NativeData.getInstance().getUnreadCounter().readPush();

                if (ApplicationBase.instance.pendingExit) {
                    AppHelper.openUrl(ApplicationBase.getCurrentActivity(), goUrl);
                } else {
                    ApplicationBase.addComponentListener(ActMain.class, activity -> {
                        AppHelper.openUrl(activity, goUrl);
                    }, 3);

                    SystemKits.restartApp(getApplicationContext());
                }
            }
        }
    }

    @Override
    public boolean shouldStart(@Nullable Class<? extends ActivityBase> src, @NonNull Class<? extends ActivityBase> dst, @NonNull Intent intent, @Nullable Bundle option) {
        boolean result = true;

        // && binds tighter than ||, so this reads as (dst is ActMain and ActMain is started) or
        // (dst is ActLauncher and ActLauncher is started).
        if (dst == ActMain.class && ApplicationBase.isActivityStarted((ActMain.class))
                || dst == ActLauncher.class && ApplicationBase.isActivityStarted((ActLauncher.class))) {
            result = false;
        }

        if (AnnotationValues.hasAllValues(dst, "SIGN") && src == dst) {
            result = false;
        }

        String[] actions = {
                "USER",
                "IDENTIFIED",
                "VIP"
        };
        boolean containsAction = false;

        // The nested loops only detect whether any annotation value equals one of the three
        // actions; the checks themselves are picked below with hasAllValues. For example, values
        // {"VIP", "X"} set containsAction and later add only "checkVip". A null array means no
        // checks.
        String[] annotationValues = AnnotationValues.getAnnotationValues(dst);
        if (annotationValues != null) {
            for (String annotationValue : annotationValues) {
                for (String action : actions) {
                    if (action.equals(annotationValue)) {
                        containsAction = true;
                        break;
                    }
                }
                if (containsAction) {
                    break;
                }
            }
        }

        if (result && containsAction) {
            // Capacity 3 covers the three possible checks, and they are always added in the order
            // login, identity, VIP.
            List<String> actionStrings = new ArrayList<>(3);

            if (AnnotationValues.hasAllValues(dst, "USER")) {
                actionStrings.add("checkLoggedIn");
            }

            if (AnnotationValues.hasAllValues(dst, "IDENTIFIED")) {
                actionStrings.add("checkIdentify");
            }

            if (AnnotationValues.hasAllValues(dst, "VIP")) {
                actionStrings.add("checkVip");
            }

            ActivityBase activity = ApplicationBase.getCurrentActivity();

            // These checks run only when the two checks above did not block the start, so a passing
            // USER/IDENTIFIED/VIP check lets the start go ahead. When the checks fail, a second
            // runner with the same checks is created; its callback starts the intent again through
            // startActivity2.
            result = ActionRunner.create(activity, () -> {
            }, actionStrings.toArray(new String[0])).proceed(true);

            if (!result) {
                ActionRunner.create(activity, () -> {
                    ApplicationBase.startActivity2(null, intent, option);
                }, actionStrings.toArray(new String[0])).proceed(true);
            }
        }

        if (result) {
            Module.Library[] dependency = null;

            // Each dependency name is looked up in Module.LIBRARIES, so a name with no entry
            // leaves a null slot in the array given to LibraryManager. An empty dependency list
            // skips loading.
            if (dst.isAnnotationPresent(Module.class)) {
                Module annotation = dst.getAnnotation(Module.class);
                dependency = new Module.Library[annotation.dependency().length];

                for (int i = 0; i < dependency.length; i++) {
                    dependency[i] = Module.LIBRARIES.get(annotation.dependency()[i]);
                }
            }

            // When load returns false, a forced loading screen is shown and this start is refused.
            // The callback later hides the loading screen and either starts the intent via
            // startActivity2 or shows a failure toast. When load returns true, the start goes
            // ahead now.
            if (dependency != null && dependency.length > 0) {
                if (!LibraryManager.getInstance().load((CoreApplication) ApplicationBase.instance, dependency, success -> {
                    ApplicationBase.getCurrentActivity().hideLoading();

                    if (success) {
                        ApplicationBase.startActivity2(null, intent, option);
                    } else {
                        showToast("\u6a21\u5757\u52a0\u8f7d\u5931\u8d25");
                    }
                })) {
                    ApplicationBase.getCurrentActivity().showForceLoading("\u52a0\u8f7d\u6a21\u5757\u4e2d...");
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * For every created activity, ValueAnimator's static sDurationScale is set to 1.0 by
     * reflection, so animator durations are not scaled by the system setting; failures are only
     * printed. If the intent's data path ends in .otf, .ttf, .tcf or .ttc, MMKV is initialized
     * before the URI is saved for onActivityResumed to import. The suffix test is case-sensitive,
     * so ".TTF" is not matched.
     */
    @Override
    public void onActivityCreated(@NonNull ActivityBase activity, Bundle bundle) {
        Reflector reflector = new Reflector(ValueAnimator.class.getName());

        try {
            reflector.setField("sDurationScale", Float.valueOf(1.0f));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri intentUri = activity.getIntent().getData();

        if (null != intentUri) {
            String path = intentUri.getPath();
            if (null != path) {
                if (path.endsWith(".otf") || path.endsWith(".ttf") || path.endsWith(".tcf") || path.endsWith(".ttc")) {
                    MMKV.initialize(getApplicationContext());
                    FontManager.saveOutFontUri(intentUri);
                }
            }
        }
    }

    @Override
    public void onActivityStarted(@NonNull ActivityBase activity) {
        // For the activity whose getActivityId() is 2097152, this logs the time since startTime as
        // seconds plus the millisecond remainder. For example, a 2345 ms gap prints 2s345ms, and
        // 2045 ms prints 2s45ms with no zero padding.
        if (2097152 == activity.getActivityId()) {
            long endTime = System.currentTimeMillis();

            ApplicationBase.logger.error(StringHelper.newBuilder("\u542f\u52a8\u8017\u65f6--->[")
                    .append((endTime - startTime) / 1000L)
                    .append("s")
                    .append((endTime - startTime) % 1000L).append("ms]").toString());
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull ActivityBase activity) {
    }

    /**
     * While the app is not exiting, finishing any class other than ActivityBase itself,
     * ActLauncher or ActMain opens ActMain in a new task. This happens only when no ActMain is
     * started and "sp_dp_privacy_dialog" is set.
     */
    @Override
    public void onActivityFinished(@NonNull Class<? extends ActivityBase> clazz) {
        if (!isExiting()) {
            if (!ActivityBase.class.getName().equals(clazz.getName()) &&
                    (!clazz.equals(ActLauncher.class)) &&
                    (!clazz.equals(ActMain.class)) &&
                    (!ApplicationBase.isActivityStarted(ActMain.class))) {
                if (ApplicationBase.getPrefFlag("sp_dp_privacy_dialog")) {
                    Intent intent = new Intent(this, ActMain.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onPostDispatch(@Nullable Class<? extends ActivityBase> src, @NonNull Class<? extends ActivityBase> dst) {
    }

    /**
     * Extra throwable handler that syncSetup registers with CrashDeamon. It logs each crash and
     * then either shows a recovery dialog or exits the app.
     */
    public class CrashCallback implements CrashDeamon.ExtraThrowableHandler {
        /**
         * Starts false and is set true after the first handled throwable, with nothing resetting
         * it, so CrashReport receives the second and every later throwable.
         */
        public boolean crashed;

        public CrashCallback() {
        }

        /**
         * Logs the activity count, whether the current activity is ActMain, and the foreground
         * state under the "Crash Deamon" tag. In the foreground with a current activity, it
         * dismisses that activity's dialogs and shows a non-cancelable recovery dialog; otherwise
         * it calls exit2. It returns true on both paths.
         */
        @Override
        public boolean handleThrowable(Thread thread, Throwable e) {
            ActivityBase activity = ApplicationBase.getCurrentActivity();
            // only repeated crashes are reported to Bugly
            if (crashed) {
                CrashReport.postCatchedException(e, thread);
            }
            crashed = true;
            boolean foreground = CompatUtil.isAppForeground();
            CoreApplication.getLogger()
                    .errorWithTag("Crash Deamon",
                            StringHelper.newBuilder("\u9875\u9762\u6570\u91cf: ").append(ApplicationBase.instance.activityManager.getActivityCount())
                                    .append("; \u662f\u5426\u9996\u9875: ").append(activity instanceof ActMain)
                                    .append("; \u662f\u5426\u524d\u53f0: ").append(foreground).toString());
            if (foreground && activity != null) {
                activity.dismissDialogs(null);
                // Secondary activities get a single recover button. ActLauncher and ActMain get
                // restart and close buttons; -2 is the negative (close) button.
                if (!(activity instanceof ActLauncher) && !(activity instanceof ActMain)) {
                    AlertDialog dialog = new AlertDialog.Builder(activity.getTheActivity(),
                            R.style.Theme_AppCompat_Light_Dialog).create();
                    dialog.setMessage("\u68c0\u6d4b\u5230\u5f02\u5e38\u6570\u636e,\u5c06\u4e3a\u60a8\u52aa\u529b\u6062\u590d");
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "\u786e\u5b9a", new RecoverClickListener(activity));
                    // Non-cancelable, so the dialog closes only through its button;
                    // RecoverClickListener is given the crashed activity.
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(activity.getTheActivity(),
                            R.style.Theme_AppCompat_Light_Dialog).create();
                    dialog.setMessage("\u5b57\u8bf4\u51fa\u4e86\u4e00\u70b9\u5c0f\u95ee\u9898,\u60a8\u9009\u62e9");
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "\u91cd\u542f\u6062\u590d", (dialogInterface, which) -> {
                        SystemKits.restartApp(CoreApplication.this.getApplicationContext());
                        CoreApplication.this.exit2();
                    });
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "\u5173\u95ed\u5e94\u7528", (dialogInterface, which) -> CoreApplication.this.exit2());
                    dialog.setCancelable(false);
                    dialog.show();
                    // AlertDialog creates its buttons during show(), so the negative button's text
                    // color can only be set after dialog.show().
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(CoreApplication.this.getResources().getColor(R.color.dialog_negative_text));
                }
                return true;
            }
            CoreApplication.this.exit2();
            return true;
        }
    }
}
