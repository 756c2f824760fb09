/*
 * HTTP client base that, on first construction, installs process-wide host, environment and error
 * settings in HttpClientBase statics and loads error_book.json into HttpErrorBook. Clients built
 * from a ViewComponent take its context and handler and cancel themselves when the component
 * restarts. The nested HttpErrorHandler holds the reactions to server error codes, such as
 * clearing the user, asking for login, opening a page in the internal browser or exiting the app,
 * and the per-request setup of caching and of auth, version, session, language, channel and
 * signature headers.
 */
package com.evvimex.zishuo.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selnelio.config.AppConfiguration;
import com.selnelio.dao.DebugConfig;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.annotation.QVMProtect;
import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.evvimex.zishuo.CoreApplication;
import com.evvimex.zishuo.conf.NativeData;
import com.evvimex.zishuo.model.MConfig;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.main.ActMain;
import com.evvimex.zishuo.ui.webview.ActInternalBrowser;

import java.io.File;
import java.util.Locale;

import unnamed.AppHelper;
import com.selnelio.dao.http.BHBHostSwitcher;
import unnamed.BaseDialog;
import com.selnelio.ui.base.ComponentCallback;
import unnamed.CryptoUtils;
import com.evvimex.zishuo.http.ZSHostSwitcher;
import com.selnelio.tools.SystemKits;
import com.selnelio.dao.http.HttpErrorBook;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.FileUtils;
import com.selnelio.tools.file.FileWorkspace;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.tools.http.client.internal.HttpRequest;
import unnamed.KeepMethod;
import unnamed.Logger2;
import unnamed.NodeVisitor;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.dao.http.HttpClientHandler;
import com.selnelio.tools.file.WorkspaceManager;
import unnamed.StringHelper;

public class LocalHttpClientBase extends HttpClientBase {

    /**
     * Single shared handler, wrapped with the application's resources into
     * HttpClientBase.sErrorHandler on the first init.
     */
    public static final HttpErrorHandler errorHandler = new HttpErrorHandler();
    /**
     * Installed as HttpClientBase.sHostProvider on the first init.
     */
    public static final BHBHostSwitcher apiHostProvider = new ZSHostSwitcher();

    /**
     * The tag is the runtime class's simple name, so each subclass logs under its own name.
     */
    public final Logger2 logger = new Logger2(getClass().getSimpleName());
    @Nullable
    public ViewComponent component;

    public LocalHttpClientBase(@NonNull final ViewComponent host) {
        this(host, "");
    }

    public LocalHttpClientBase(@NonNull final ViewComponent host, String what) {
        this(host.getAppContext(), host.getHandler(), what);
        // Set after this(...) returns, so the shared static setup has already run.
        this.component = host;
        // Each client adds its own callback and cancels only itself when the component restarts.
        this.component.addCallback(new ComponentCallback() {
            @Override
            public void onRestart() {
                LocalHttpClientBase.this.cancel();
            }
        });
    }

    public LocalHttpClientBase(@NonNull Context context, Handler handler) {
        this(context, handler, "");
    }

    public LocalHttpClientBase(@NonNull Context context, Handler handler, String what) {
        super(context, handler, what);

        CoreApplication application = CoreApplication.getInstance();
        DebugConfig debugConfig = NativeData.getInstance().getDebugConfig();

        // The statics are filled only while either is null, so the first client configures them
        // and later clients reuse them, debug config included.
        if (HttpClientBase.sHostProvider == null || HttpClientBase.sErrorHandler == null) {
            HttpClientBase.sLogcat.e("init...");
            HttpClientBase.sHostProvider = apiHostProvider;
            HttpClientBase.setEnv(debugConfig);
            HttpClientBase.sErrorHandler = new HttpClientBase.InternalClientErrorHandler(application.getResources(), errorHandler);

            try {
                // A missing or unreadable asset is only printed; the client is still built and
                // HttpErrorBook stays as it was.
                HttpErrorBook.update(FileUtils.readStreamToString(application.getAssets().open("error_book.json")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @KeepMethod
    public static class HttpErrorHandler implements HttpClientHandler {
        public static final Logger2 LOGCAT = new Logger2(HttpErrorHandler.class.getSimpleName());
        public final CoreApplication application = CoreApplication.getInstance();
        /**
         * Null if the AppFileProvider workspace was not yet initialised when this handler was
         * built, which happens during static init of LocalHttpClientBase; onPreRequest then turns
         * caching off.
         */
        public final FileWorkspace fileWorkspace = WorkspaceManager.hasInit(AppFileProvider.class) ? WorkspaceManager.get(AppFileProvider.class) : null;

        public HttpErrorHandler() {
        }

        @Override
        @QVMProtect
        public void onHandleError(@NonNull ClientError error) {
            // Only the 5000 and 5004 branches read this config.
            final MConfig config = NativeUser.getInstance().getConfig();

            switch (error.getCode()) {
                // Both codes drop the stored user and, if an activity is in front, ask it to log
                // in.
                case 8403:
                case 8401: {
                    ApplicationBase.showToast("登录状态发生变化，请重新登录");
                    NativeUser.getInstance().clear();
                    if (null != ApplicationBase.getCurrentActivity())
                        AppHelper.requireLogin(ApplicationBase.getCurrentActivity());
                }
                break;

                // Opens the upgrade URL in the internal browser with back disabled when there is
                // both a current activity and a URL, then exits the app in every case.
                case 5000: {
                    ApplicationBase.showToast("");
                    if (null != ApplicationBase.getCurrentActivity() && !TextUtils.isEmpty(config.beta_version_upgrade_url)) {
                        Intent intent = new Intent(application, ActInternalBrowser.class);
                        intent.putExtra("url", config.beta_version_upgrade_url);
                        intent.putExtra("backable", false);
                        ApplicationBase.startActivity2(ApplicationBase.getCurrentActivity(), intent, null);
                    }
                    ApplicationBase.instance.exit2();
                }
                break;

                // Same flow as 5000, with the maintenance URL.
                case 5004: {
                    ApplicationBase.showToast("");
                    if (null != ApplicationBase.getCurrentActivity() && !TextUtils.isEmpty(config.server_maintenance_url)) {
                        Intent intent = new Intent(application, ActInternalBrowser.class);
                        intent.putExtra("url", config.server_maintenance_url);
                        intent.putExtra("backable", false);
                        ApplicationBase.startActivity2(ApplicationBase.getCurrentActivity(), intent, null);
                    }
                    ApplicationBase.instance.exit2();
                }
                break;

                case 1060: {
                    // Acts only while logged in with a current activity; otherwise this code is
                    // ignored with no toast.
                    if (NativeUser.getInstance().isLogin() && null != ApplicationBase.getCurrentActivity()) {
                        final ViewComponent existHost = ApplicationBase.getCurrentActivity();
                        NativeUser.getInstance().clear();
                        // The dialog is kept on the host under alertLogout, so repeated errors
                        // reuse one dialog instead of stacking new ones.
                        BaseDialog dialog = existHost.getDialog("alertLogout");
                        if (dialog == null) {
                            dialog = SimpleAlertDialog.createWithForceButton(
                                    existHost,
                                    error.getMessage(),
                                    ""
                            ).setListener(new NodeVisitor() {
                                @Override
                                public void visitFinish(@NonNull BaseDialog dialog) {
                                    super.visitFinish(dialog);

                                    // On finish, finishes activities under USER, asks the captured
                                    // host to log in and, when that host is ActMain, sends it
                                    // home.
                                    AppHelper.finishActivities(new String[]{"USER"});

                                    // 其他有登录态的页面
                                    AppHelper.requireLogin(existHost);

                                    if (existHost.getTheActivity() instanceof ActMain) {
                                        ((ActMain) existHost.getTheActivity()).home();
                                    }
                                }
                            });
                            existHost.addDialog(dialog, "alertLogout");
                        }

                        // While an alertForce dialog exists on the host, this one is not shown,
                        // though the user has already been cleared.
                        if (existHost.getDialog("alertForce") == null) {
                            dialog.showDialog();
                        }
                    }
                }
                break;

                default:
                    LOGCAT.error("onHandleHttpError-->" + error);
                    // Silent errors are only logged.
                    if (!error.isSilent())
                        ApplicationBase.showToast(error.getMessage());
            }
        }

        @Override
        @QVMProtect
        public void onPreRequest(@NonNull HttpRequest req) {
            // With a workspace, responses cache under its http folder up to its max size; without
            // one, caching is off with size 0 and no path.
            if (fileWorkspace != null)
                req.cache(
                        true,
                        1,
                        fileWorkspace.getCacheMaxSize(),
                        fileWorkspace.getFile("http").getAbsolutePath()
                );
            else
                req.cache(false, 1, 0, null);

            // Dereferenced below for sessionToken and userNo, so getUser must not return null.
            final Muser user = NativeUser.getInstance().getUser();
            String data = "";

            req.addHeader("X-APP-ALIAS", "");

            // Auth
            final long time = System.currentTimeMillis();
            // The token is the digest of data joined with the time, then a comma and the raw time,
            // e.g. with time 42 the header ends in ",42".
            req.addHeader("X-SELNELIO-API-TOKEN", CryptoUtils.digest(StringHelper.concatLong(data, time), Boolean.valueOf(false)) + "," + time);

            // SDK版本
            req.addHeader("X-SELNELIO-SDK-VERSION", "android_" + Build.VERSION.RELEASE + "_1.0_" + SystemKits.getVersionName(application));

            // User
            req.addHeader("X-SELNELIO-SESSION-TOKEN", user.sessionToken);

            // Lang
            Locale locale = application.getResources().getConfiguration().locale;
            // Language and country joined by a dash, e.g. zh and CN give zh-CN; an empty country
            // leaves a trailing dash.
            req.addHeader("X-SELNELIO-LANG", locale.getLanguage() + "-" + locale.getCountry());

            // Channel
            req.addHeader("X-SELNELIO-CHANNEL", AppConfiguration.metaData.get("channel"));

            // 签名验证
            String mDeviceUUID = ApplicationBase.getPrefFlag("sp_dp_privacy_dialog") ? SystemKits.getDeviceUuid(application) : "";

            // The device id is used only once the privacy flag is set; the file path is built from
            // digests of the application's hash code and start time plus that id. Any failure,
            // such as a missing file, leaves the request without x-api-sign.
            try {
                File file = new File(application.getFilesDir(),
                        "" + CryptoUtils.digest(String.valueOf(application.hashCode()), Boolean.valueOf(false))
                                + "/"
                                + CryptoUtils.digest(String.valueOf(application.startTime), Boolean.valueOf(false))
                                + "/"
                                + mDeviceUUID
                );
                // The stored file content is decoded, decrypted with the start time, then joined
                // with version name, data, time and user number and digested.
                String sign = CryptoUtils.digest(
                        new String(CryptoUtils.decrypt(CryptoUtils.decode(FileUtils.readFileToString(file.getAbsolutePath())), String.valueOf(application.startTime))) +
                                SystemKits.getVersionName(application) + data + time + String.valueOf(user.userNo), Boolean.valueOf(false));
                req.addHeader("x-api-sign", sign);
            } catch (Exception ignored) {
            }
        }
    }
}
