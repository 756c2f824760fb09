/*
 * Runs the precondition checks that guard user actions, each returning at once whether the action
 * may go ahead now. When the login, VIP, privacy or identity checks fail, they start a prompt
 * whose answer arrives later through a lambda. For login, VIP and identity, success notifies every
 * registered callback with the granted condition name. For login, privacy and identity, success
 * also re-runs a session marked pendingRetry with proceed(true). The callback list starts with the
 * one given to the constructor and grows through registerCallback.
 */
package com.evvimex.zishuo.base;

import android.app.AlarmManager;

import unnamed.ActionRunner;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.annotation.QVMProtect;
import com.selnelio.tools.motion.MotionFilter;
import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.CoreApplication;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.model.MConfig;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.privacy.PrivacyDialog;
import com.evvimex.zishuo.ui.usercenter.ActUserIdentify;
import unnamed.AppHelper;

import java.util.ArrayList;
import java.util.List;

class ConditionDelegate implements Conditionalization {
    private final ViewComponent mComponent;
    /**
     * Held as a field so every checkLightClick call on this delegate goes through the same filter
     * instance.
     */
    private MotionFilter mMotionFilter = new MotionFilter();
    /**
     * Capacity 1 fits the single callback the constructor adds; there is no duplicate check, so a
     * callback registered twice is notified twice.
     */
    private List<ConditionCallback> mCallbacks = new ArrayList<>(1);

    ConditionDelegate(ViewComponent component, ConditionCallback conditionCallback) {
        mComponent = component;
        registerCallback(conditionCallback);
    }

    @Override
    public boolean checkNetwork(ActionRunner session) {
        if (!SystemKits.networkAvailable(mComponent.getAppContext())) {
            // The toast shows the localized message followed by a fixed code suffix.
            mComponent.showToast(mComponent.getAppContext().getString(R.string.prompt_network_unavailable) + "(C-1000)");
            return false;
        } else {
            return true;
        }
    }

    @QVMProtect
    @Override
    public boolean checkLoggedIn(final ActionRunner session) {
        // Returns the current state at once. A later successful login first notifies every
        // callback, then re-runs a pending session with proceed(true).
        boolean result = NativeUser.getInstance().isLogin();
        if (!result) {
            // The lambda runs after this method has already returned false, so the caller sees the
            // state from before the login attempt.
            AppHelper.requireLoginWithCallback(mComponent, success -> {
                if (success) {
                    for (ConditionCallback callback : mCallbacks) {
                        callback.onConditionGranted(LoggedIn, session);
                    }
                }
                // Runs only after the callbacks have been notified; a null session or one not
                // marked pendingRetry gets no retry.
                if (session != null && session.pendingRetry && success) {
                    session.proceed(true);
                }
            });
        }

        return result;
    }

    @QVMProtect
    @Override
    public boolean checkVip(final ActionRunner session) {
        boolean vip = NativeUser.getInstance().isVip();
        if (!vip) {
            // Unlike login, a successful VIP purchase only notifies the callbacks and never
            // re-runs the session.
            AppHelper.openVipCenterForResult(mComponent, success -> {
                if (success) {
                    for (ConditionCallback callback : mCallbacks) {
                        callback.onConditionGranted(Vip, session);
                    }
                }
            });
        }
        return vip;
    }

    @Override
    public boolean checkInput(ActionRunner session) {
        // Returns false for every session; the same holds for checkStatus and checkReady below.
        return false;
    }

    @Override
    public boolean checkStatus(ActionRunner session) {
        return false;
    }

    @Override
    public boolean checkReady(ActionRunner session) {
        return false;
    }

    @Override
    public boolean checkPrivacy(ActionRunner session) {
        // Passes once the privacy terms are agreed; otherwise shows them again and, on agreement,
        // re-runs a pending session as login does.
        if (ApplicationBase.getPrefFlag("sp_dp_privacy_dialog")) {
            return true;
        }
        PrivacyDialog dialog = new PrivacyDialog(mComponent);
        // The callback is set before showDialog, so an agreement made at any time after the dialog
        // opens reaches it.
        dialog.callback = agree -> {
            if (agree && session != null && session.pendingRetry) {
                session.proceed(true);
            }
        };
        dialog.showDialog();
        // Returns false even when the user later agrees; continuation then relies entirely on the
        // pendingRetry path.
        return false;
    }

    @Override
    public boolean checkLightClick(ActionRunner session) {
        return mMotionFilter.clickLight();
    }

    @Override
    public boolean checkReview(ActionRunner session) {
        // The result comes straight from AppHelper.handleRectify.
        return AppHelper.handleRectify(mComponent);
    }

    @Override
    public void registerCallback(ConditionCallback conditionCallback) {
        mCallbacks.add(conditionCallback);
    }

    @Override
    public boolean checkIdentify(ActionRunner session) {
        MConfig config = NativeUser.getInstance().getConfig();
        Muser user = NativeUser.getInstance().getUser();
        // Passes at once if the config's bind_mobile is "0", the user is already identified, or
        // the static skipped flag is set; getConfig and getUser must not return null here.
        if ("0".equals(config.bind_mobile) || user.identified || ActUserIdentify.skipped) {
            return true;
        }
        // With no stored time the default 0 makes the difference the full current epoch time, so
        // the weekly check below does not pass. If the time was stored 3 days ago, the difference
        // of 259,200,000 ms is under the 604,800,000 ms of seven days, so the method returns true.
        long time = ApplicationBase.instance.preferences.getLong("KEY_LAST_ENTER_TIME", 0);
        // ask for identification at most once a week
        if ((System.currentTimeMillis() - time) < AlarmManager.INTERVAL_DAY * 7) {
            return true;
        }
        // Returns whatever forwardIdentify returns; the callbacks and the retry follow the same
        // order as in checkLoggedIn.
        return AppHelper.forwardIdentify(mComponent, success -> {
            if (success) {
                for (ConditionCallback callback : mCallbacks) {
                    callback.onConditionGranted(Identify, session);
                }
            }
            if (session != null && session.pendingRetry && success) {
                session.proceed(true);
            }
        });
    }

}
