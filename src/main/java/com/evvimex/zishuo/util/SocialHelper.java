/*
 * Routes login and share requests for a Platform to the third-party login and share libraries.
 * Each request wraps the caller's callback in an AuthHandler or ShareHandler. These implement the
 * library-side callback interfaces, which carry no Platform, log each event and repost it through
 * host.postUI to the caller's interface with the Platform attached. Shares first pass through
 * runWithStoragePermission, which runs the action at once or after a grant. AuthHandler registers
 * with the host as a ComponentCallback, so the host's onResume starts a timeout that turns a
 * missing auth result into a cancel.
 */
package com.evvimex.zishuo.util;

import android.support.annotation.NonNull;

import com.selnelio.tools.Platform;
import com.selnelio.ui.content.LocalPermissionManager;

import third.social.ShareEntity;
import third.social.ThirdPlatform;

import unnamed.AppHelper;
import unnamed.AuthCallback;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.tools.SystemKits;
import unnamed.ErrorInfo;
import unnamed.Logger2;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ShareHelper;
import unnamed.ShareCallback;
import unnamed.ThirdPartyLogin;

public class SocialHelper {
    public static final Logger2 logger = new Logger2(SocialHelper.class.getSimpleName());

    /**
     * No-op callback for callers that do not need share results; it keeps no state, so one
     * instance can serve every caller.
     */
    public static final ShareCallback emptyShareCallback = new ShareCallback() {
        @Override
        public void onComplete(Platform platform) {
        }

        @Override
        public void onError(Platform platform, ErrorInfo data) {
        }

        @Override
        public void onCancel2(Platform platform) {
        }
    };

    /**
     * Caller-facing auth callback; unlike the library's AuthCallback, each method also receives
     * the Platform.
     */
    public interface AuthCallback {
        void onCancel(Platform platform);

        void onComplete(Platform platform, ThirdPartyLogin.AuthResult data);

        void onError(Platform platform, ErrorInfo data);
    }

    /**
     * Turns auth results into AuthCallback calls and reports a cancel if the page comes back without any
     * result arrives.
     */
    public static class AuthHandler extends ComponentCallback implements unnamed.AuthCallback {

        @Override
        public void onCancel() {
            logger.error("onAuthCancel");
            authDone = true;

            if (null != callback) {
                // The Platform stored at construction is attached here, since the library-side
                // onCancel carries none.
                host.postUI(() -> callback.onCancel(platform));
            }
        }

        @Override
        public void onResume() {
            // Waits 3000 ms after the page comes back. If no result has come by then, it reports a cancel, then
            // unregisters. `this` in the lambda is the handler itself, so the handler is what gets
            // removed.
            host.postDelay(() -> {
                if (!authDone) {
                    onCancel();
                }
                host.removeCallback(this);
            }, 3000);
        }

        /**
         * Set by onSuccess, onError and onCancel; the delayed task in onResume reads it to decide
         * whether a cancel still has to be reported.
         */
        public boolean authDone;

        /**
         * May be null: every result path checks it, so with a null callback only the log line is
         * produced.
         */
        public final AuthCallback callback;

        /**
         * Registration happens here, so each login call adds one handler to the host; it is
         * removed only by the delayed task in onResume.
         */
        public AuthHandler(ViewComponent host, Platform platform, AuthCallback callback) {
            this.host = host;
            this.platform = platform;
            this.callback = callback;
            this.host.addCallback(this);
        }

        @Override
        public void onSuccess(@NonNull ThirdPartyLogin.AuthResult data) {
            logger.error("onAuthComplete");
            authDone = true;

            if (null != callback) {
                host.postUI(() -> callback.onComplete(platform, data));
            }
        }

        @Override
        public void onError(@NonNull ErrorInfo data) {
            logger.error("onAuthError");
            authDone = true;

            if (null != callback) {
                host.postUI(() -> callback.onError(platform, data));
            }
        }

        public Platform platform;
        public ViewComponent host;
    }

    /**
     * Caller-facing share callback; onCancel2 is its cancel method, and each method receives the
     * Platform the share is reported under.
     */
    public interface ShareCallback {
        void onComplete(Platform platform);

        void onError(Platform platform, ErrorInfo data);

        void onCancel2(Platform platform);
    }

    /**
     * Unlike AuthHandler, this does not register with the host and its onResume is empty, so a share
     * that never reports back produces no callback.
     */
    public static class ShareHandler extends ComponentCallback implements unnamed.ShareCallback {

        @Override
        public void onCancel() {
            logger.error("onShareCancel");

            if (null != callback) {
                host.postUI(() -> callback.onCancel2(platform));
            }
        }

        @Override
        public void onSuccess() {
            logger.error("onShareComplete");

            if (null != callback) {
                host.postUI(() -> callback.onComplete(platform));
            }
        }

        @Override
        public void onResume() {

        }

        public final ShareCallback callback;

        /**
         * platform is the Platform reported to the callback, which can differ from the library
         * target: shareWechatNative reports Wechat.
         */
        public ShareHandler(ViewComponent host, Platform platform, ShareCallback callback) {
            this.host = host;
            this.platform = platform;
            this.callback = callback;
        }

        /**
         * Loading state from the share library is ignored.
         */
        @Override
        public void setLoading(boolean skipped) {

        }

        @Override
        public void onError(@NonNull ErrorInfo data) {
            logger.error("onShareError");

            if (null != callback) {
                host.postUI(() -> callback.onError(platform, data));
            }
        }

        public ViewComponent host;
        public Platform platform;
    }

    /**
     * Only Facebook, Twitter, Instagram, Wechat, QQ and Sina are handled; any other Platform
     * returns without calling the listener.
     */
    public static void login(Platform platform, ViewComponent host, AuthCallback listener) {
        switch (platform) {
            case Facebook:
                // the handler still registers itself with the host
                host.getTheActivity();
                new AuthHandler(host, platform, listener);
                ThirdPartyLogin.reset();
                break;

            case Twitter:
                // As for Facebook, the handler is created only for its registration with the host and
                // is not given to the login call.
                host.getTheActivity();
                new AuthHandler(host, platform, listener);
                ThirdPartyLogin.dispose();
                break;

            case Instagram:
                // The new handler registers with host in its constructor and is also passed as the
                // library callback, so both the result and the resume timeout reach listener.
                ThirdPartyLogin.loginWithInstagram(host.getTheActivity(), new AuthHandler(host, platform, listener));
                break;

            case Wechat:
                ThirdPartyLogin.loginWithWechat(host.getTheActivity(), new AuthHandler(host, platform, listener));
                break;

            case QQ:
                ThirdPartyLogin.loginWithQq(host.getTheActivity(), new AuthHandler(host, platform, listener));
                break;

            case Sina:
                ThirdPartyLogin.loginWithWeibo(host.getTheActivity(), new AuthHandler(host, platform, listener));
                break;

            default:
                break;
        }
    }

    /**
     * Reports results as Platform.More through the generic ThirdPlatform.More target.
     */
    public static void shareMore(ViewComponent host, ShareEntity params, ShareCallback callback) {
        runWithStoragePermission(host, () ->
                ShareHelper.share(ThirdPlatform.More, host.getTheActivity(), params, new ShareHandler(host, Platform.More, callback)));
    }

    public static void shareWechat(ViewComponent host, ShareEntity params, ShareCallback callback) {
        runWithStoragePermission(host, () ->
                ShareHelper.share(ThirdPlatform.Wechat, host.getTheActivity(), params, new ShareHandler(host, Platform.Wechat, callback)));
    }

    public static void shareWechatNative(ViewComponent host, ShareEntity params, ShareCallback callback) {
        // Uses the WechatNative target but reports results as Platform.Wechat, so by the platform
        // argument callers cannot tell it apart from shareWechat.
        runWithStoragePermission(host, () ->
                ShareHelper.share(ThirdPlatform.WechatNative, host.getTheActivity(), params, new ShareHandler(host, Platform.Wechat, callback)));
    }

    public static void shareWechatTimeline(ViewComponent host, ShareEntity params, ShareCallback callback) {
        // Reports as Platform.WechatCircle, the same Platform that share routes to this method.
        runWithStoragePermission(host, () ->
                ShareHelper.share(ThirdPlatform.WechatTimeline, host.getTheActivity(), params, new ShareHandler(host, Platform.WechatCircle, callback)));
    }

    /**
     * Read by RvPlatformAdapter to choose between the login and share labels and icons.
     */
    public enum SocialType {
        Login,
        Share
    }

    /**
     * Platforms without a case fall to default and invoke no callback.
     */
    public static void share(Platform platform, ViewComponent host, ShareEntity params, ShareCallback callback) {
        runWithStoragePermission(host, () -> {
            switch (platform) {
                case Facebook:
                    runWithStoragePermission(host, () ->
                            ShareHelper.share(ThirdPlatform.Facebook, host.getTheActivity(), params, new ShareHandler(host, Platform.Facebook, callback)));
                    break;

                case Line:
                    runWithStoragePermission(host, () ->
                            ShareHelper.share(ThirdPlatform.Line, host.getTheActivity(), params, new ShareHandler(host, Platform.Line, callback)));
                    break;

                case Instagram:
                    runWithStoragePermission(host, () ->
                            ShareHelper.share(ThirdPlatform.Instagram, host.getTheActivity(), params, new ShareHandler(host, Platform.Instagram, callback)));
                    break;

                case QQ:
                    runWithStoragePermission(host, () ->
                            ShareHelper.share(ThirdPlatform.QQ, host.getTheActivity(), params, new ShareHandler(host, Platform.QQ, callback)));
                    break;

                case QZone:
                    runWithStoragePermission(host, () ->
                            ShareHelper.share(ThirdPlatform.QZone, host.getTheActivity(), params, new ShareHandler(host, Platform.QZone, callback)));
                    break;

                case Wechat:
                    // Wechat, WechatCircle and More reuse the dedicated methods, which run their
                    // own permission check.
                    shareWechat(host, params, callback);
                    break;

                case WechatCircle:
                    shareWechatTimeline(host, params, callback);
                    break;

                case Sina:
                    runWithStoragePermission(host, () ->
                            ShareHelper.share(ThirdPlatform.Sina, host.getTheActivity(), params, new ShareHandler(host, Platform.Sina, callback)));
                    break;

                case Messenger:
                    runWithStoragePermission(host, () ->
                            ShareHelper.share(ThirdPlatform.Messenger, host.getTheActivity(), params, new ShareHandler(host, Platform.Messenger, callback)));
                    break;

                case WhatsApp:
                    runWithStoragePermission(host, () ->
                            ShareHelper.share(ThirdPlatform.WhatsApp, host.getTheActivity(), params, new ShareHandler(host, Platform.WhatsApp, callback)));
                    break;

                case YouTube:
                    runWithStoragePermission(host, () ->
                            ShareHelper.share(ThirdPlatform.YouTube, host.getTheActivity(), params, new ShareHandler(host, Platform.YouTube, callback)));
                    break;

                case MeiPai:
                    runWithStoragePermission(host, () ->
                            ShareHelper.share(ThirdPlatform.MeiPai, host.getTheActivity(), params, new ShareHandler(host, Platform.MeiPai, callback)));
                    break;

                case More:
                    shareMore(host, params, callback);
                    break;

                case Copy:
                    // Copy needs no library call: it puts params.shareLink on the clipboard and
                    // shows a toast, and the callback is not invoked.
                    SystemKits.setClipboard(host.getAppContext(), params.shareLink);
                    host.showToast("链接已复制");
                    break;

                default:
                    break;
            }
        });
    }

    /**
     * When checkPermissions returns true the action runs at once; otherwise it runs later only if
     * the grant callback reports granted, and a denial drops it without calling any share
     * callback.
     */
    public static void runWithStoragePermission(ViewComponent host, Runnable runnable) {
        if (AppHelper.checkPermissions(host, granted -> {
            if (granted) {
                runnable.run();
            }
        }, new String[]{LocalPermissionManager.Permission.StorageWrite.permissionName})) {
            runnable.run();
        }
    }
}
