package com.evvimex.zishuo.base;

/**
 * Desc: Presenter 逻辑层
 */
public interface BasePresenter<View extends BaseView> {
}
