/*
 * Declares the contract a plugin component implements so that a shell activity can host it.
 * attachShell hands the plugin its hosting ShellActivityBase and its PluginInfo. The remaining
 * callbacks mirror an activity's create, start, resume, pause, stop, destroy, new-intent, result,
 * permission and key events. ShellPluginBinder builds the implementation through its public
 * no-argument constructor and calls attachShell before onPerformCreate.
 */
package com.selnelio.ui.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public interface IPlugin {

    /**
     * Called before the shell's attachPlugin and before onPerformCreate, so the plugin already has
     * its shell and package data when it is created.
     */
    void attachShell(ShellActivityBase shell, PluginInfo plugin);

    /**
     * 预加载数据
     *
     * @param saveIns:是否因被系统销毁后重构可能会存留的数据
     */
    void onPreLoad(Bundle saveIns);

    /**
     * 预创建实例
     */
    void onPreCreate(Bundle saveIns);

    /**
     * 创建插件
     * @param saveIns:是否因被系统销毁后重构可能会存留的数据
     */
    void onPerformCreate(Bundle saveIns);

    /**
     * 创建内容视图
     * @return 内容视图资源id
     */
    int bindLayout();

    /**
     * 绑定视图源时触发
     */
    void setupView(Bundle saveIns);

    /**
     * 后创建实例
     * */
    void onPostCreate(Bundle saveIns);

    /**
     * 预销毁实例
     * */
    void onPreDestroy();

    /**
     * 销毁插件
     */
    void onPerformDestroy();

    /**
     * 销毁后实例
     */
    void onPostDestroy();

    /**
     * 显示插件
     */
    void onPerformDisplay(boolean visibility);

    /**
     * 重启插件
     */
    void onPerformRestart();

    /**
     * 显示插件
     */
    void onPerformStart();

    /**
     * 插件获得焦点
     */
    void onPerformResume();

    /**
     * 插件已经添加到窗口焦点
     */
    void onPerformPostResume();

    /**
     * 插件失去焦点
     */
    void onPerformPause();

    /**
     * 隐藏插件
     */
    void onPerformStop();

    /**
     * 插件结束运行
     */
    void onFinishing();

    /**
     * 插件生命周期接收新的Intent
     * */
    void onPerformNewIntent(Intent intent);

    /**
     * 当插件准备结束生命周期
     * */
    boolean onRequestFinish();
    /**
     * 当有Activity结果需要返回时触发
     * */
    void onPerformResult(int requestCode, int resultCode, Intent intent);

    /**
     * 当有权限请求结果返回时触发
     * */
    void onPerformPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * 按键抬起时触发
     */
    boolean onKeyUp(int keyCode, KeyEvent event);
}
