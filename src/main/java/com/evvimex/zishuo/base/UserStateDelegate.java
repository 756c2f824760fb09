/*
 * Tracks login and membership for a ViewComponent by keeping a snapshot from NativeUser of the
 * login flag, user id, VIP flag and VIP expiry date. checkLoginState compares the live values with
 * that snapshot. On a difference it refreshes the snapshot and calls back into the component,
 * which must itself implement UserStateWatcher. The delegate's own onLoginChanged and
 * onLoginStateChanged pass events on to fragments implementing UserStateWatcher, and
 * onLoginStateChanged also reaches registered LoginStateListener objects keyed by tag.
 */
package com.evvimex.zishuo.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.ArrayMap;

import com.selnelio.tools.annotation.QVMProtect;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.model.NativeUser;

import java.util.List;
import java.util.Map;

class UserStateDelegate implements UserStateWatcher {
    /**
     * Created lazily on first add. Keys are tags, or the listener itself when no tag is given, so
     * re-adding one listener or tag replaces the earlier entry instead of duplicating it.
     */
    private Map<Object, LoginStateListener> mLoginListeners;
    private boolean mLogin;
    private boolean mVip;
    private String mUid;
    private String mVipPassDate;
    protected final ViewComponent mComponent;

    /**
     * The snapshot is taken at construction, so the first checkLoginState reports only changes
     * made after this delegate was created.
     */
    UserStateDelegate(ViewComponent component) {
        mComponent = component;
        mLogin = NativeUser.getInstance().isLogin();
        mUid = NativeUser.getInstance().getUser().id;
        mVip = NativeUser.getInstance().isVip();
        mVipPassDate = NativeUser.getInstance().getUser().service.vipPassDate;
    }

    /**
     * 检查用户登陆状态是否发生过改变
     *
     * @see #mUid
     * @see #mVip
     */
    @Override
    public void checkLoginState(boolean force) {
        // XOR flags a flipped boolean: a logged-out snapshot with a now logged-in user gives true
        // ^ false = true. The id and VIP expiry are compared with equals, so a changed id with an
        // unchanged login flag still counts as a user change.
        boolean checkUserChanged = NativeUser.getInstance().isLogin() ^ mLogin || !NativeUser.getInstance().getUser().id.equals(mUid);
        boolean checkServiceChanged = NativeUser.getInstance().isVip() ^ mVip || !NativeUser.getInstance().getUser().service.vipPassDate.equals(mVipPassDate);
        // The snapshot is refreshed before any callback, so a callback that calls checkLoginState
        // again finds nothing changed. With no change, force re-sends only onLoginChanged with the
        // current flags; onLoginStateChanged is sent only for real changes.
        if (checkUserChanged || checkServiceChanged) {
            mLogin = NativeUser.getInstance().isLogin();
            mVip = NativeUser.getInstance().isVip();
            mUid = NativeUser.getInstance().getUser().id;
            mVipPassDate = NativeUser.getInstance().getUser().service.vipPassDate;
            ((UserStateWatcher) mComponent).onLoginChanged(mLogin, mVip, force);
            ((UserStateWatcher) mComponent).onLoginStateChanged(checkUserChanged, checkServiceChanged);
        } else if (force) {
            ((UserStateWatcher) mComponent).onLoginChanged(mLogin, mVip, force);
        }
    }

    @Override
    public void addLoginStateListener(LoginStateListener listener) {
        if (mLoginListeners == null) {
            mLoginListeners = new ArrayMap<>();
        }
        mLoginListeners.put(listener, listener);
    }

    @Override
    public void addLoginStateListener(Object tag, LoginStateListener listener) {
        if (mLoginListeners == null) {
            mLoginListeners = new ArrayMap<>();
        }
        mLoginListeners.put(tag, listener);
    }

    @Override
    public void removeLoginStateListener(Object tag) {
        // Does nothing when no listener was ever added. A null tag clears every listener, and any
        // other tag removes just its entry.
        if (mLoginListeners != null && !mLoginListeners.isEmpty()) {
            if (tag != null) {
                mLoginListeners.remove(tag);
            } else {
                mLoginListeners.clear();
            }
        }
    }

    /**
     * 将登录状态变化分发给实现了UserStateWatcher的Fragment
     *
     * @param isLogin 用户是否已经登陆
     * @param isVip   是否是会员
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onLoginChanged(boolean isLogin, boolean isVip, boolean force) {
        FragmentManager fragmentManager = mComponent.getTheFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        // Only fragments returned by the manager that implement UserStateWatcher are told; all
        // others are skipped.
        for (Fragment fragment : fragments) {
            if (fragment instanceof UserStateWatcher) {
                UserStateWatcher watcher = (UserStateWatcher) fragment;
                watcher.onLoginChanged(isLogin, isVip, force);
            }
        }
    }

    @QVMProtect
    @Override
    public void onLoginStateChanged(boolean isUserChanged, boolean isServiceChanged) {
        FragmentManager fragmentManager = mComponent.getTheFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof UserStateWatcher) {
                UserStateWatcher watcher = (UserStateWatcher) fragment;
                watcher.onLoginStateChanged(isUserChanged, isServiceChanged);
            }
        }

        // Listeners hear only about user or service changes, never the forced onLoginChanged
        // re-send.
        if (mLoginListeners != null) {
            for (LoginStateListener listener : mLoginListeners.values()) {
                listener.onLoginChanged(isUserChanged, isServiceChanged);
            }
        }
    }
}
