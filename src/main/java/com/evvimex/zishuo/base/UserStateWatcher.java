package com.evvimex.zishuo.base;

public interface UserStateWatcher {
    /**
     * 检查用户登陆状态是否发生过改变
     *
     * @param force 强制调用用户状态回调
     * @see #onLoginChanged(boolean, boolean, boolean)
     */
    void checkLoginState(boolean force);

    /**
     * 用户登录状态或会员状态发生变化时的回调
     *
     * @param isLogin 用户是否已经登陆
     * @param isVip   是否是会员
     * @param force   强制调用用户状态回调
     * @see #checkLoginState(boolean)
     */
    void onLoginChanged(boolean isLogin, boolean isVip, boolean force);

    /**
     * 用户信息或服务信息发生变更时
     *
     * @param isUserChanged    是否为用户信息变更
     * @param isServiceChanged 是否为服务信息变更
     */
    void onLoginStateChanged(boolean isUserChanged, boolean isServiceChanged);

    /**
     * 添加用户登录状态监听器
     *
     * @param listener 用户状态监听器
     * @see #removeLoginStateListener(Object)
     */
    void addLoginStateListener(LoginStateListener listener);

    /**
     * 添加用户登录状态监听器
     *
     * @param tag      上下文
     * @param listener 用户状态监听器
     * @see #removeLoginStateListener(Object)
     */
    void addLoginStateListener(Object tag, LoginStateListener listener);

    /**
     * 移除用户登录状态监听器
     *
     * @param tag 用于标示添加时的Tag, 为null则移除全部, 否则移除指定Tag的监听器
     * @see #addLoginStateListener(LoginStateListener)
     */
    void removeLoginStateListener(Object tag);
}
