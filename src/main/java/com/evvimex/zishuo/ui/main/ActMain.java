/*
 * Hosts the app's main screen, switching between a home fragment and a user-center fragment in one
 * container and animating a pop-up action menu over them. Setup fetches remote config, then offers
 * a version dialog or upgrade check, caches a background video on Wi-Fi and reports first-boot
 * task events. Task results from the server become priority dialogs kept in priorityDialogs, which
 * showPriorityDialog, dismissPriorityDialog and removeRemovableDialogs pick from, cancel or prune.
 * Login changes, network broadcasts and activity results feed back into the same
 * fragment-switching and task paths. Fragment switches must update currentFragment, because dialog
 * display depends on whether the home fragment is current.
 */
package com.evvimex.zishuo.ui.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.content.BroadcastManager;
import com.selnelio.ui.custom.checked.CheckImageView;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.ui.custom.icon.IconView;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.base.LocalPriorityDialogBase;
import com.evvimex.zishuo.model.MConfig;
import com.evvimex.zishuo.model.MTask;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.usercenter.FragUserCenter;
import com.evvimex.zishuo.ui.video.select.ActSelectMedia;
import com.evvimex.zishuo.ui.videomake.module.ModuleMake;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.ui.videomake.record.ActRecorder;
import com.evvimex.zishuo.widget.dialog.DialogNewVersion;
import com.evvimex.zishuo.widget.dialog.DialogPriorityAlertDialog;
import com.evvimex.zishuo.widget.dialog.DialogTask;

import selnelio.venus.venus.Venus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppFocusWarner;
import unnamed.AppHelper;
import unnamed.ActionRunner;
import unnamed.CallbackWrapper;
import com.selnelio.tools.SystemKits;
import unnamed.DownloadManager2;
import com.evvimex.zishuo.ui.videomake.module.SaveDaemon;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.IntervalGate;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ResumeDraftCallback;
import com.selnelio.tools.file.WorkspaceManager;
import unnamed.TransitionAnim;
import com.evvimex.zishuo.http.SignUpHttpClient;
import unnamed.ViewUtils;
import com.evvimex.zishuo.http.HomeHttpClient;

@TransitionAnim(entry = R.anim.anim_stay, exit = R.anim.anim_stay)
public class ActMain extends LocalActivityBase {

    @Override
    public int getActivityId() {
        return 1048576;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.a_main;
    }

    /**
     * Index into priorityDialogs of the dialog showPriorityDialog keeps visible; -1 or an index
     * past the end makes showPriorityDialog and dismissPriorityDialog do nothing.
     */
    public int priorityIndex;
    public List<LocalPriorityDialogBase> priorityDialogs = new ArrayList<>();
    public DownloadManager2 downloadManager;
    public IntervalGate clickGate = new IntervalGate(500L);
    public static boolean deviceTipShown;

    /**
     * Both fragments are created once in setupView and reused; switching only shows, hides or adds
     * them.
     */
    public FragMain homeFragment;
    public Fragment currentFragment;

    public ConstraintLayout clBottomMenu;
    public LinearLayout llMenuEnter;
    public ConstraintLayout clMenu;
    public RelativeLayout rlText;
    public CheckImageView ivHome;
    public ImageView ivAdd;
    public CheckImageView ivUser;
    public IconView ivRecord;
    public IconView ivLocal;

    /**
     * Ignores the requested resId and always applies MainTheme_Status.
     */
    @Override
    public void setTheme(int resId) {
        super.setTheme(R.style.MainTheme_Status);
    }

    public HomeHttpClient vipTracker;

    public FragUserCenter userCenterFragment;
    public final AppFocusWarner focusWarner = new AppFocusWarner();
    public boolean venusLoaded;

    @Override
    public void preLoad(Bundle savedState) {
        super.preLoad(savedState);
        applyFlagMask(16);
        focusWarner.attachView(this);
    }

    @Override
    public void setupView(Bundle savedState) {
        superCalled = true;

        Venus.load(getAppContext(), true);
        vipTracker = new HomeHttpClient(this);
        // Only one home fragment exists at this point, so it is added with
        // commitNowAllowingStateLoss to attach it at once, before currentFragment points at it.
        this.downloadManager = DownloadManager2.getInstance(this);

        homeFragment = new FragMain();
        userCenterFragment = new FragUserCenter();

        getTheFragmentManager()
                .beginTransaction()
                .add(R.id.container, homeFragment)
                .commitNowAllowingStateLoss();

        currentFragment = homeFragment;

        AppHelper.fetchConfigs(getAppContext(), () -> {
            {
                MConfig config = NativeUser.getInstance().getConfig();
                String localVersion = SystemKits.getVersionName(this);
                // Shows the changelog dialog only when the app is initialized, has no version
                // record, the config carries a changelog and the installed version already needs
                // no update; in every other case an upgrade check runs instead.
                boolean willDialogShow = ApplicationBase.instance.isInitialized && !ApplicationBase.instance.hasVersionRecord
                        && !TextUtils.isEmpty(config.lastest_version_changelog)
                        && !SystemKits.isNeedUpdate(localVersion, config.lastest_version);
                if (willDialogShow) {
                    DialogNewVersion version = new DialogNewVersion(getParentComponent(), 3, null);
                    version.showDialog();
                } else {
                    AppHelper.checkUpgrade(getParentComponent(), false, null);
                }
            }

            loadVipBackgroundVideo();
            // The first-boot events are sent from here and from onLoginChanged; loadTasksForEvent
            // sets firstBootReported before posting, so whichever path runs later skips them.
            if (!firstBootReported) {
                loadTasksForEvent("all_firstBootApp");
                if (NativeUser.getInstance().isVip()) {
                    loadTasksForEvent("vip_firstBootApp");
                }
            }
        });
        refreshLoginState(true, false);
        BroadcastManager.getInstance((Context) this).addCallback(BroadcastManager.Filter.Network, (c, i, filter) -> {
            // Wi-Fi triggers another background-video attempt, and any network type other than
            // "null" refreshes the home fragment's current page if home is shown.
            String networkType = SystemKits.getNetworkType(ActMain.this);
            if (networkType.equals("wifi")) {
                loadVipBackgroundVideo();
            }
            if (!networkType.equals("null")) {
                if (currentFragment instanceof FragMain) {
                    ((FragMain) currentFragment).refreshCurrentFragment();
                }
            }
            return false;
        });
    }

    /**
     * Becomes true as soon as the all_firstBootApp event is posted, and is never reset in this
     * class.
     */
    public boolean firstBootReported;

    /**
     * Posts the event key to the task endpoint when the key is non-empty or the user is logged in;
     * any tasks returned go through handleTasks and may turn into dialogs.
     */
    public final void loadTasksForEvent(String eventKey) {
        if (!TextUtils.isEmpty(eventKey) || NativeUser.getInstance().isLogin()) {
            if ("all_firstBootApp".equals(eventKey)) {
                firstBootReported = true;
            }
            vipTracker.postTask(eventKey, new HttpClientBase.PojoCallback<MTask>() {
                @Override
                public void onSuccess(@NonNull MTask result) {
                    handleTasks(result);
                }
            });
        }
    }

    /**
     * Runs only with a configured URL and a Wi-Fi connection, and returns early while that URL is
     * already downloading so repeated network broadcasts do not start a second download.
     */
    public final void loadVipBackgroundVideo() {
        MConfig config = NativeUser.getInstance().getConfig();
        if (!TextUtils.isEmpty(config.vip_background_video_url) && SystemKits.getNetworkType(this).equals("wifi")) {
            logger.debug("vip_background_video_url:" + config.vip_background_video_url);
            CacheState videoState = DownloadManager2.getState(config.vip_background_video_url);
            if (videoState != null && videoState.isDownloading()) {
                return;
            }
            String backgroundVideoDirPath = WorkspaceManager.get(AppFileProvider.class).getFile("saved").getAbsolutePath();
            // The name saved by the previous finished download is handed to the listener, which
            // can then delete that older file once the new one completes.
            String videoName = ApplicationBase.instance.preferences.getString("vip_video_server", "");
            logger.debug("vip_background_video_url_saveDirPath:" + backgroundVideoDirPath);
            logger.debug("vip_background_video_url_videoName:" + videoName);
            // Only the first download handle is used; its chunk size is set to 1024 * 300 = 307200
            // bytes.
            downloadManager.submitAll(backgroundVideoDirPath, new VipVideoCacheListener(this, videoName, backgroundVideoDirPath), config.vip_background_video_url)[0]
                    .setChunkSize(1024 * 300);
        }
    }

    @Override
    public void onLoginChanged(boolean login, boolean changed, boolean force) {
        super.onLoginChanged(login, changed, force);
        // On a non-forced change the login state is refreshed without the draft prompt or a login
        // demand; a logout also returns to the home tab and sends first-boot events not yet
        // reported.
        if (!force) {
            refreshLoginState(false, false);
            if (!login) {
                home();
                if (!firstBootReported) {
                    loadTasksForEvent("all_firstBootApp");
                    if (NativeUser.getInstance().isVip()) {
                        loadTasksForEvent("vip_firstBootApp");
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchIntent(boolean dispatched, @Nullable Class<? extends ViewComponent> hostClz, @NonNull Intent intent) {
        super.dispatchIntent(dispatched, hostClz, intent);
        // Opens the user center only when the intent's "parser_me" extra is the FragUserCenter
        // class and clickGate allows it; the method returns true whatever the intent holds.
        if (intent.getSerializableExtra("parser_me") != null
                && intent.getSerializableExtra("parser_me") == FragUserCenter.class
                && clickGate.allow()) {
            ActionRunner.create(ActMain.this, () -> {
                ApplicationBase.hasActivity(ActMain.class);
                userCenter();
            }, "checkLoggedIn").proceed(true);
        }
        return true;
    }

    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        super.dispatchActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Code 201 with a non-zero "id" opens and reloads the
        // user center, 102 (the code jumpLocalMedia uses) opens ModuleMake for the returned text
        // package, and 101 asks for login.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 201:
                    if (data != null && data.getIntExtra("id", 0) != 0) {
                        userCenter();
                        userCenterFragment.reloadDelayed();
                    }
                    break;
                case 102:
                    if (data != null) {
                        TextPackage textPackage = (TextPackage) data.getSerializableExtra("entity");
                        if (textPackage != null) {
                            dispatchActivity(ModuleMake.createIntent(getAppContext(), textPackage), 0, null);
                        }
                    }
                    break;
                case 101:
                    AppHelper.requireLogin((ViewComponent) this);
                    break;
            }
        }
    }

    //判定按键
    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // While the menu overlay is shown, Back closes it and the key is consumed instead of
        // reaching the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && llMenuEnter.isShown()) {
            hideMenu();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }


    public void removeRemovableDialogs() {
        // 从后往前移除 tag_remove 的弹窗，下标 0 的弹窗保留
        for (int i = priorityDialogs.size() - 1; i > 0; i--) {
            if (priorityDialogs.get(i).getTag() != null
                    && priorityDialogs.get(i).getTag().equals("tag_remove")) {
                priorityDialogs.get(i).cancelIfAllowed();
                priorityDialogs.remove(i);
            }
        }
    }

    public void showPriorityDialog() {
        logger.debug("dialog_onShowPriorityDialog");
        // Shows only the dialog at priorityIndex and cancels every other dialog still showing.
        // With three dialogs and priorityIndex 1, dialog 1 is shown and dialogs 0 and 2 are
        // cancelled if open; a task dialog is shown only while the home fragment is current.
        if (priorityDialogs.size() == 0 || priorityIndex == -1 || priorityIndex > priorityDialogs.size() - 1) {
            return;
        }
        for (int i = 0; i < priorityDialogs.size(); i++) {
            if (priorityIndex == i) {
                if (priorityDialogs.get(i) instanceof DialogTask) {
                    if (currentFragment instanceof FragMain) {
                        priorityDialogs.get(i).showDialog();
                    }
                } else {
                    priorityDialogs.get(i).showDialog();
                }
            } else {
                if (priorityDialogs.get(i).isDialogShowing()) {
                    priorityDialogs.get(i).cancelIfAllowed();
                }
            }
        }
    }

    public void dismissPriorityDialog() {
        logger.debug("dialog_onDismissPriorityDialog");
        if (priorityDialogs.size() == 0 || priorityIndex == -1 || priorityIndex > priorityDialogs.size() - 1) {
            return;
        }
        // Nothing changes while the dialog at priorityIndex is still on screen.
        if (priorityDialogs.get(priorityIndex).isDialogShowing()) {
            return;
        }
        // 优先级为 1 的弹窗直接选中，否则取优先级最高的
        int nextIndex = 0;
        for (int i = 0; i < priorityDialogs.size(); i++) {
            if (priorityDialogs.get(i).getPriority() == 1) {
                nextIndex = i;
                break;
            }
            // Strictly greater, so on a tie the earlier dialog stays chosen. Priorities [3, 5, 2]
            // select index 1, while [3, 5, 1] stop at index 2.
            if (priorityDialogs.get(i).getPriority() > priorityDialogs.get(nextIndex).getPriority()) {
                nextIndex = i;
            }
        }
        LocalPriorityDialogBase dialog = priorityDialogs.get(nextIndex);
        // A task dialog appears only while home is current and the activity is visible to the
        // user, and showing it reports the task's confirmTrackKey, which can fetch further tasks;
        // a non-task dialog is always shown.
        if (dialog instanceof DialogTask && currentFragment instanceof FragMain && isVisibleToUser()) {
            dialog.showDialog();
            DialogTask task = (DialogTask) dialog;
            loadTasksForEvent(task.getTask().confirmTrackKey);
        } else {
            if (!(dialog instanceof DialogTask)) {
                dialog.showDialog();
            }
        }
    }

    public void loadTasks() {
        vipTracker.getTask(new HttpClientBase.PojoCallback<MTask>() {
            @Override
            public void onSuccess(@NonNull MTask result) {
                handleTasks(result);
            }
        });
    }

    public final void handleTasks(MTask mTask) {
        // With no tasks, the next pending priority dialog is offered instead.
        if (mTask == null || mTask.tasks == null || mTask.tasks.size() == 0) {
            dismissPriorityDialog();
            return;
        }
        for (MTask.TaskItem task : mTask.tasks) {
            // Each task gets its own callback: acting on it reports the given event key plus a
            // tracking event, and closing it posts a separate tracking event.
            DialogTask.TaskCallback taskCallback = new DialogTask.TaskCallback() {
                @Override
                public void onAction(String eventKey) {
                    loadTasksForEvent(eventKey);
                    postDefaultEvent("main_notification_go_labelized", "点击分群提示的跳转");
                }

                @Override
                public void cancel() {
                    postDefaultEvent("main_notification_close_labelized", "关闭分群提示");
                }
            };
            new DialogTask(this, "tag_remove", task, taskCallback);
        }
        // Only the first entry of priorityDialogs is shown here, and only while the home fragment
        // is current.
        if (priorityDialogs.size() > 0 && currentFragment instanceof FragMain) {
            priorityDialogs.get(0).showDialog();
        }
    }

    /**
     * Kept as fields so a new show or hide can cancel whichever animation is still running.
     */
    public ObjectAnimator showAnimator, hideAnimator;

    public void showMenu() {
        if (llMenuEnter.isShown()) {
            return;
        }
        // Both animators are cancelled so two animations never drive translationY at once.
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        // Starts from the current translationY, so opening in the middle of a hide continues from
        // where the menu is rather than jumping.
        showAnimator = ObjectAnimator.ofFloat(clMenu, "translationY", clMenu.getTranslationY(), 0);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                llMenuEnter.setVisibility(View.VISIBLE);
                // lock gets the same 160 ms as the animation duration.
                lock(160);
            }
        });
        showAnimator.setInterpolator(new LinearInterpolator());
        showAnimator.setDuration(160);
        showAnimator.start();
    }

    public void hideMenu() {
        // isShown is also false when an ancestor is not visible, so then this returns without
        // animating.
        if (!llMenuEnter.isShown()) {
            return;
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        // Slides the menu 220 dp down from its current position; the overlay becomes GONE only
        // when the animation ends, so it stays on screen while the menu moves.
        hideAnimator = ObjectAnimator.ofFloat(clMenu, "translationY", clMenu.getTranslationY(), ViewUtils.dpToPx(this, 220.0F));
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                lock(160);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                llMenuEnter.setVisibility(View.GONE);
            }
        });
        hideAnimator.setInterpolator(new LinearInterpolator());
        hideAnimator.setDuration(160);
        hideAnimator.start();
    }

    public void setBottomMenuColor(@ColorRes int color) {
        clBottomMenu.setBackgroundResource(color);
    }

    public void setUserIcon(@DrawableRes int drawable) {
        ivUser.setImageResource(drawable);
    }

    public void home() {
        // Returns early when home is already current, so the tab state and transaction are not
        // repeated.
        if (currentFragment != null && currentFragment == homeFragment) {
            return;
        }
        FragmentTransaction transaction = getTheFragmentManager().beginTransaction();
        if (homeFragment.isAdded()) {
            transaction.show(homeFragment);
        } else {
            transaction.add(R.id.container, homeFragment);
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // The previous fragment is hidden rather than removed, so it keeps its state for the next
        // switch.
        transaction.commitAllowingStateLoss();
        currentFragment = homeFragment;

        ivHome.setChecked(true);
        ivUser.setChecked(false);
    }

    @Override
    public void dispatchDestroy() {
        super.dispatchDestroy();
        try {
            // A failure while detaching is only printed, so destroy handling is not interrupted.
            focusWarner.detachView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jumpLocalMedia() {
        // Opens media selection with request code 102, which dispatchActivityResult handles when a
        // text package comes back.
        Runnable runnable = () -> {
            dispatchActivityWithArgs(ActSelectMedia.class, 102, null
                    , new KeyValuePair<>("entity", true));
            postEvent("home_UploadVideo", "在主页点击视频旁白", null);
        };

        // deviceTipShown is static, so the device tip appears at most once per process even across
        // new instances of this activity.
        if (!deviceTipShown) {
            MConfig config = NativeUser.getInstance().getConfig();
            boolean unavailable = false;
            String unavailableDevices = config.unavailable_devices;
            // unavailable_devices holds one entry per line; a line matches when it contains this
            // device's model or product string, so with model "X1" a line "X1;X2" matches.
            String[] devices = unavailableDevices.split("\n");

            for (String line : devices) {
                if (line.contains(Build.MODEL) || line.contains(Build.PRODUCT)) {
                    unavailable = true;
                    break;
                }
            }
            if (unavailable) {
                // The tip dialog is given the same runnable through CallbackWrapper, and the flag
                // is set as soon as the dialog is shown.
                SimpleAlertDialog dialog = SimpleAlertDialog.createWithForceButton(this, config.unavailable_device_tips, "确定");
                dialog.setListener(new CallbackWrapper(this, runnable));
                dialog.showDialog();
                deviceTipShown = true;
            } else {
                runnable.run();
            }
        } else {
            runnable.run();
        }
    }

    public void jumpRecord() {
        dispatchActivityWithArgs(ActRecorder.class, 0, null);
    }

    public void jumpText2Audio() {
        dispatchActivityWithArgs(ActRecorder.class, 0, null, new KeyValuePair<>("KEY_SHOW_TEXT2AUDIO", true));
    }

    public void userCenter() {
        // Mirrors home(): returns early when already current, shows or adds the fragment, hides
        // the previous one, then updates tabs, bottom bar color and tracking.
        if (currentFragment != null && currentFragment == userCenterFragment) {
            return;
        }
        FragmentTransaction transaction = getTheFragmentManager().beginTransaction();
        if (userCenterFragment.isAdded()) {
            transaction.show(userCenterFragment);
        } else {
            transaction.add(R.id.container, userCenterFragment);
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.commitAllowingStateLoss();

        currentFragment = userCenterFragment;

        ivHome.setChecked(false);
        ivUser.setChecked(true);
        clBottomMenu.setBackgroundResource(R.color.home_header_bg);
        postEvent("main_my_entry", "内容主页_点击下方我的", null);
    }

    /**
     * For a logged-in user, user info is refreshed first and the follow-up runs in its callback;
     * for a logged-out user, login is demanded only when force is true.
     */
    public final void refreshLoginState(boolean encourage, boolean force) {
        NativeUser user = NativeUser.getInstance();
        if (user.isLogin()) {
            AppHelper.refreshUserInfo(getAppContext(), getHandler(), () -> {
                new SignUpHttpClient(getAppContext(), null).postDeviceIds();
                TextPackage textPackage = SaveDaemon.getSaved();
                boolean forceUpdate = AppHelper.isForceUpdate(this);
                // The draft prompt is skipped when a forced update applies.
                if (!forceUpdate) {
                    String alertTag = "alertLogout";
                    // A saved draft triggers the resume prompt only when encourage is true and no
                    // dialog is registered under "alertLogout"; the prompt carries the
                    // "tag_remove" tag that removeRemovableDialogs looks for and can only be
                    // closed through its buttons.
                    if (encourage && (textPackage != null && getDialog(alertTag) == null)) {
                        DialogPriorityAlertDialog alertDialog = new DialogPriorityAlertDialog(this, "tag_remove");
                        alertDialog.setContent(null, "检测到你上次有未完成的作品，\n是否要继续制作", null, null, null, null);
                        alertDialog.setCallback(new ResumeDraftCallback(this, textPackage))
                                .setCancelOnTouchOutside(false)
                                .setCancelable(false)
                                .showDialog();
                    }
                }
            });
        } else {
            if (force) {
                AppHelper.requireLogin((ViewComponent) this);
            }
        }
    }

}
