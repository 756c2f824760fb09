package com.evvimex.zishuo.base;

public interface LoginStateListener {
    /**
     * 登陆状态发生改变后的通知
     *
     * @param isUserChanged    user 部分是否发生改变：登录状态或 id
     * @param isServiceChanged service 服务信息是否发生改变：vip 状态或会员到期日
     */
    void onLoginChanged(boolean isUserChanged, boolean isServiceChanged);
}
