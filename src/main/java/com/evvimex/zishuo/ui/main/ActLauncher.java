/*
 * Launch screen that runs startup work, may show a splash ad, and then starts ActMain. setupView
 * registers forwardHomeTask on readyState. It then either forwards at once, when ActMain is
 * already running, or hands initAppAndForward and initLocalAndForward to the privacy dialog
 * helper. initAppAndForward runs initAppInBackground on the global pool, which triggers readyState
 * marks 0, 1 and 2 as core init, the ad step and third-party init end. Each init route also posts
 * forwardHomeTask with an 8 s delay as a fallback, and resuming after a stop reschedules it after
 * 1.5 s.
 */
package com.evvimex.zishuo.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.content.LocalPermissionManager;
import com.evvimex.zishuo.CoreApplication;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.privacy.PrivacyDialogHelper;

import java.util.Map;

import third.ad.common.ADConfig;
import third.ad.common.ADType;
import third.ad.common.AdLoader;
import third.ad.common.AdSize;
import third.ad.common.AdSource;
import third.ad.tt.TTNativeAdProvider;
import third.common.ThirdHelper;

import unnamed.AppHelper;
import com.selnelio.tools.SystemKits;
import com.selnelio.ui.util.GlideLoader;
import com.selnelio.tools.data.ConditionTrigger;
import unnamed.NoopCallback;
import com.selnelio.tools.concurrent.Counter;
import unnamed.SignatureInfo;
import unnamed.SkipCountdownListener;
import com.selnelio.tools.concurrent.TaskPoolFactory;
import unnamed.TransitionAnim;
import unnamed.ViewUtils;

@TransitionAnim(entry = 0, exit = 0)
public class ActLauncher extends LocalActivityBase implements LocalPermissionManager.PermissionCallback {
    /**
     * Mark 0 is triggered after core init, mark 1 when the ad step ends, mark 2 after third-party
     * init; forwardHomeTask is registered on it in setupView.
     */
    public final ConditionTrigger readyState = new ConditionTrigger(0, 2, 1);

    public TextView tvSkip;
    public Counter countdownTimer;
    public RelativeLayout layoutADDetail;
    public View viewClickFilter;
    public FrameLayout flThirdAd, flOwnAd;
    public ImageView ivMajorImage;
    /**
     * Assigned only on the third-party splash path when the user is not VIP.
     */
    public TTNativeAdProvider adProvider;
    /**
     * Set false on stop and true on restart; it starts false, so only a return from background
     * makes dispatchResume re-post the forward.
     */
    public boolean isForeground;

    /**
     * Its isDialogShowing check keeps dispatchResume from touching forwardHomeTask while the
     * dialog is up.
     */
    public PrivacyDialogHelper privacyHelper = new PrivacyDialogHelper();

    @Override
    public int getLayoutRes() {
        return R.layout.act_launcher;
    }

    @Override
    public int getActivityId() {
        return 2097152;
    }

    @Override
    public void preLoad(Bundle extras) {
        super.preLoad(extras);
        setFlagsAndColors(0, 0, new int[]{1048576, 512, 131072});
        LocalPermissionManager.loadForbidState(this, LocalPermissionManager.Permission.PhoneStatRead);
    }

    @Override
    public void dispatchStop() {
        super.dispatchStop();
        isForeground = false;
    }

    @Override
    public void dispatchRestart() {
        super.dispatchRestart();
        isForeground = true;
    }

    @Override
    public void setupView(Bundle extras) {
        super.setupView(extras);
        applyFlagMask(32768);

        // Registration happens before either branch below, so the task is known to readyState
        // before any mark can be triggered.
        readyState.register(forwardHomeTask);

        // When ActMain is already running, startup init and the ad are skipped and the task goes
        // straight to postVisible.
        if (ApplicationBase.isActivityStarted(ActMain.class)) {
            postVisible(forwardHomeTask);
        } else {
            // Both init routes are passed to the helper, which decides which one runs.
            privacyHelper.showDialogIfNeed(this, this::initAppAndForward, this::initLocalAndForward);
        }
    }

    public final Runnable forwardHomeTask = new Runnable() {
        @Override
        public void run() {
            logger.debug("FORWARD_HOME");
            // Cancels any still-pending delayed post of this task, such as the 8 s fallback or the
            // 1500 resume post, so a forward that already ran through another route is not
            // repeated by that post.
            getHandler().removeCallbacks(this);

            Intent intent = new Intent(getAppContext(), ActMain.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            dispatchActivity(intent, 0, null);

            // If ActMain was already started, the launcher finishes now; otherwise finishing is
            // handed to appendFinish keyed on ActMain.
            if (ApplicationBase.isActivityStarted(ActMain.class)) {
                performFinish();
            } else {
                appendFinish(ActMain.class);
            }
        }
    };

    /**
     * 开机主页面 加载广告
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public final void loadAd() {
        logger.error("parseAd()...");

        // The filter consumes any touch outside both the skip text and the ad detail area, so
        // blank-area taps never reach the views beneath it.
        try {
            //空白区背景不可点击源
            viewClickFilter.setOnTouchListener((view, event) ->
                ViewUtils.isPointInAnyView(event.getX(), event.getRawY(), tvSkip, layoutADDetail) ? false : true);
            // Per the case comments, 0 means no ad, 1 means the image and link from the app's own
            // config, and 2 means a third-party splash.
            int source = getStartAdsSource();
            switch (source) {
                case 0/*0不显示广告*/: {
                    flThirdAd.setVisibility(View.GONE);
                    flOwnAd.setVisibility(View.GONE);
                    layoutADDetail.setVisibility(View.GONE);
                    readyState.trigger(1);
                }
                break;
                case 1/*1联合推广模式 自行采集*/: {
                    flThirdAd.setVisibility(View.GONE);
                    flOwnAd.setVisibility(View.VISIBLE);
                    initOwnAd();
                }
                break;
                case 2/*2第三方支持*/: {
                    //是否是会员
                    if (NativeUser.getInstance().isVip()) {
                        // VIP users get no splash, so the ad step is marked done immediately.
                        readyState.trigger(1);
                    } else {
                        // 设置区域并对区域进行数据更新
                        flThirdAd.setVisibility(View.VISIBLE);
                        flOwnAd.setVisibility(View.GONE);

                        int screenWidth = ViewUtils.dpToPx(this, SystemKits.getScreenWidth(this));
                        int screenHeight = ViewUtils.dpToPx(this, SystemKits.getScreenHeight(this));
                        ADConfig adSlot = new ADConfig(
                        ADType.Welcome, ThirdHelper.getConfig("ttPosSplash"), new AdSize<>(screenWidth, screenHeight),
                        new AdSize<>(flThirdAd.getMeasuredWidth(), flThirdAd.getMeasuredHeight()));

                        //强制直接初始化头条
                        adProvider = (TTNativeAdProvider) AdLoader.createAdProvider(this, AdSource.TT, adSlot, null);
                        adProvider.setTimeout(1000);
                        // Mark 1 is triggered as soon as the splash starts or fails, so forwarding
                        // does not wait for the splash to end; onCancel falls back to a 5-step
                        // skip countdown.
                        adProvider.loadSplash(flThirdAd, tvSkip, new NoopCallback() {
                            @Override
                            public void onResult(String message) {
                                // The null check covers the case where no countdown was ever
                                // started, because onCancel did not run first.
                                if (countdownTimer != null)
                                countdownTimer.cancel(false);
                            }

                            @Override
                            public void onCancel() {
                                super.onCancel();
                                startCountdown(5);
                                setSkipCountdownText(5);
                            }

                            @Override
                            public void onStart() {
                                readyState.trigger(1);
                            }

                            @Override
                            public void onError(int code, @NonNull String message) {
                                readyState.trigger(1);
                            }
                        });
                    }
                }
                break;
            }
        } catch (Exception e) {
            logger.debugTrace(e);
        }
    }

    /**
     * 显示 第二个广告位 并加载信息展示
     */
    @UiThread
    public final void initOwnAd() {
        logger.error("initAd()...");

        // The skip text, detail area and click filter become visible before the image has loaded.
        tvSkip.setVisibility(View.VISIBLE);
        layoutADDetail.setVisibility(View.VISIBLE);
        viewClickFilter.setVisibility(View.VISIBLE);

        layoutADDetail.setOnClickListener(v -> {
            readyState.trigger(1);

            // The source is read again at click time rather than captured, so the link is only
            // scheduled while the config still says 1.
            int source = getStartAdsSource();
            //自己后台的广告 有点击跳转
            if (source == 1) {
                String startUrl = NativeUser.getInstance().getConfig().startup_link_url;
                // The URL is not opened here: a start listener opens it from ActMain once that
                // activity starts.
                if (!TextUtils.isEmpty(startUrl)) {
                    ApplicationBase.addComponentStartListener(ActMain.class, (activity) ->
                    AppHelper.openUrl(activity, startUrl), 1);
                    postEvent("start_AD_click", "统计开屏广告出现后，" +
                    "点击广告跳转的次数，无论是否登录", null);
                }
            }
        });

        String startUrl = NativeUser.getInstance().getConfig().startup_image_url;
        // An empty image URL or a failed load triggers mark 1 at once. A successful load starts a
        // 4-step countdown, sets the skip text to 4 and logs the impression.
        if (!TextUtils.isEmpty(startUrl)) {
            GlideLoader.with().load(ivMajorImage, startUrl).setLoadListener(new GlideLoader.LoadListener() {
                @Override
                public void onLoadComplete(@Nullable Bitmap bitmap, boolean succeed) {
                    if (!succeed) {
                        readyState.trigger(1);
                    } else {
                        startCountdown(4);
                        setSkipCountdownText(4);

                        postEvent("start_AD", "统计开屏广告出现的次数，无论是否登录", null);
                    }
                }
            });
        } else {
            readyState.trigger(1);
        }
    }

    /**
     * Fills R.string.skip_text with the remaining count, for example 5 right after the splash
     * onCancel.
     */
    public void setSkipCountdownText(int text) {
        tvSkip.setText(getString(R.string.skip_text, text));
    }

    /**
     * Stops the countdown, logs the skip only for source 1, then triggers mark 1 so the ad step
     * counts as finished.
     */
    public void skip() {
        if (countdownTimer != null)
        countdownTimer.cancel(false);

        int source = getStartAdsSource();
        if (source == 1) {
            postEvent("start_AD_skip", "统计开屏广告出现后，点击右上角“跳过”的次数，无论是否登录", null);
        }

        readyState.trigger(1);
    }

    /**
     * Read from the NativeUser config on every call, so each branch and click sees the current
     * value.
     */
    public final int getStartAdsSource() {
        return NativeUser.getInstance().getConfig().start_app_ads_source;
    }

    public void startCountdown(int timeout) {
        // Replaces countdownTimer with a newly started Counter on the activity handler;
        // SkipCountdownListener is given this activity.
        countdownTimer = Counter.create(getHandler(), timeout, 0, -1, 1000, new SkipCountdownListener(this)).start();
    }

    /**
     * 初始化本地所需的组件
     * 到达主页面
     */
    public final void initLocalAndForward() {
        /**
         * 确认签名HASH
         */
        if (isSignatureInvalid()) {
            // isSignatureInvalid has already called exit2, so nothing is scheduled.
            return;
        }
        /**
         * 进入首页面
         */
        postDelay(forwardHomeTask, 8000 /*wait max 8s*/);
        // Only initNecessary runs on this route, and readyState marks and the ad are never
        // touched. forwardHomeTask runs in finally even when init throws, normally well ahead of
        // the 8 s fallback.
        TaskPoolFactory.getGlobal().submit(() -> {
            try {
                CoreApplication.getInstance().initNecessary();
            } catch (Exception e) {
                logger.debugTrace(e);
            } finally {
                forwardHomeTask.run();
            }
        });
    }

    /**
     * Entered from the privacy helper and from both permission callbacks. Like
     * initLocalAndForward, it checks the signature and posts the 8 s fallback, but it hands the
     * full startup, including every readyState mark, to initAppInBackground on the global pool.
     */
    @SuppressLint("HardwareIds")
    @AnyThread
    public final void initAppAndForward() {
        /**
         * 确认签名HASH
         */
        if (isSignatureInvalid()) {
            // exit2 has already been called, so no fallback or background work is started.
            return;
        }
        /**
         * 进入首页面
         */
        postDelay(forwardHomeTask, 8000 /*wait max 8s*/);

        /**
         * 开始初始化
         */
        TaskPoolFactory.getGlobal().submit(this::initAppInBackground);
    }

    public final boolean isSignatureInvalid() {
        try {
            // Compares the signNumber entry of the app's signature info with a fixed value,
            // exiting the app and returning true on a mismatch. If reading the info throws, it
            // returns false and startup continues.
            Map<String, String> info = SignatureInfo.getSignatureInfo(getAppContext());
            String sign = info.get("signNumber");
            if (!"1260051260".equals(sign)) {
                ApplicationBase.instance.exit2();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each stage triggers its mark in finally, so a failing stage still lets readyState advance: 0
     * after initNecessary and initDeferred, 1 through loadAd or directly, 2 after initThirdParty.
     */
    @WorkerThread
    public final void initAppInBackground() {
        /** =======================必要组件 初始化 */
        try {
            CoreApplication.getInstance().initNecessary();
            ((CoreApplication)ApplicationBase.instance).initDeferred();
        } catch (Exception e) {
            logger.debugTrace(e);
        } finally {
            readyState.trigger(0);
        }
        /** =======================广告 初始化 */
        if (!ApplicationBase.isActivityStarted(ActMain.class)) {
            try {
                ((CoreApplication) ApplicationBase.instance).registerAdProviders();
            } catch (Exception e) {
                logger.debugTrace(e);
            } finally {
                // loadAd touches views, so it is posted to the UI thread, and this happens even
                // when provider registration failed.
                postUI(this::loadAd);
            }
        } else {
            // ActMain is already running, so no splash is shown and the ad mark is set directly.
            readyState.trigger(1);
        }
        /** =======================第三方 初始化 */
        try {
            ((CoreApplication)ApplicationBase.instance).initThirdParty();
        } catch (Exception e) {
            logger.debugTrace(e);
        } finally {
            readyState.trigger(2);
        }
    }

    @Override
    public void dispatchResume() {
        super.dispatchResume();
        if (privacyHelper.isDialogShowing()) return;

        // Every resume without the privacy dialog cancels a pending forward; it is re-posted with
        // a 1500 delay only when the activity came back after a stop.
        getHandler().removeCallbacks(forwardHomeTask);

        if (isForeground) {
            postDelay(forwardHomeTask, 1500);
        }
    }

    @Override
    public void onDenied(LocalPermissionManager.Permission... permissions) {
        // Denial does not block startup; the full init still runs.
        initAppAndForward();
    }

    @Override
    public void onGranted(LocalPermissionManager.Permission... permissions) {
        // Skips when mark 0 is already set, so a grant that arrives after core init has finished
        // does not start the init again.
        if (!readyState.isMarked(0)) {
            initAppAndForward();
        }
    }
}
