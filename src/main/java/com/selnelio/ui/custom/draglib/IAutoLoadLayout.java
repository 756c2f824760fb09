package com.selnelio.ui.custom.draglib;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Contract for an auto-loading indicator: it takes an icon and two status texts, moves through
 * initial, loading, complete, no-more-data and failed states, can hide all its views and exposes
 * its View.
 */
public interface IAutoLoadLayout {

    /** 设置加载样式 Icon */
    void setLoadingStyle(Drawable icon, String txtIniting, String txtLoading);

    /** 初始化加载 */
    void initLoading();

    /** 重置加载状态 */
    void resetLoading();

    /** 加载中 */
    void onLoading();

    /** 加载完毕 */
    void onLoadingComplete();

    /** 加载完成后, 没有更多数据了 */
    void onLoadingFully();

    /** 加载失败 */
    void onLoadingFailed();

    void hideAllViews();

    View getView();
}
