package com.selnelio.ui.base.pager;

/**
 * 实现此接口使当前Pager拥有导航条能力
 */
public interface Navigator {

    /**
     * 点击了后退键
     * @return 如果返回true，则拦截，表示界面已被回退。
     *         返回false则继续后续回退等操作
     */
    boolean onClickBack();

    /**
     * 点击了选项键
     */
    void onClickOption();

    /**
     * 点击了标题返回
     */
    void onClickTitle();
}
