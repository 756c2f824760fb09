/*
 * Declares the contract a screen component offers, on top of ComponentArglize and DialogManager.
 * It exposes the component's context, activity, fragment manager, handler, parent component and
 * views. It also declares ways to post Runnables, several finish variants, results, activity
 * launching, toasts, loading dialogs and keyed callbacks. Implementers supply all behaviour; the
 * interface holds only the constant TAG_BOX.
 */
package com.selnelio.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.selnelio.tools.data.KeyValuePair;

import unnamed.BaseDialog;

import java.io.Serializable;
import java.util.Map;

public interface ViewComponent extends ComponentArglize, DialogManager
{
	String TAG_BOX = "box_frag";

	Context getAppContext();

	int[] getColors();

	ActivityBase getTheActivity();

	FragmentManager getTheFragmentManager();

	Handler getHandler();

	ViewComponent getParentComponent();

	Fragment getBox();

	View getView();

	<T extends View> T findViewById(@IdRes int id);

	<Type extends View> Type findViewById(@IdRes int resId, @NonNull Class<Type> type);

	boolean isVisibleToUser();

	boolean isPrepared();

	void lock();

	void lock(int lockType);

	void unlock();

	void postVisible(Runnable task);

	void postVisibleDelay(Runnable task, int delay);

	void postUI(Runnable task);

	void postView(Runnable task);

	void postDelay(Runnable task, int delay);

	/****************************************************************************************
	 *     结束逻辑控制
	 *     1.finish : 默认的结束逻辑
	 *     2.finishNop: 空的结束逻辑
	 *     3.finishSelf: 执行原始的finish逻辑
	 *     4.exit: 退出App
	 ****************************************************************************************/

	/**
	 * 带插入结束逻辑
	 */
	void finish();

	/**
	 * 执行插入结束逻辑
	 */
	boolean performFinish();

	/**
	 * 空结束逻辑
	 */
	boolean finishNop();

	/**
	 * 执行自己的结束方法
	 */
	boolean finishSelf();

	/**
	 * 退出应用
	 */
	void exit();

	/*********************************************************
	 *    添加结束逻辑插入点
	 *********************************************************/

	void appendFinish(Class<? extends ViewComponent> componentType);

	/**
	 * The two parameters mirror the result code and Intent pair returned by getResult below.
	 */
	void setResult(int resultCode, Intent data);

	/**
	 * The pair's Integer and Intent types match the resultCode and data parameters of setResult.
	 */
	KeyValuePair<Integer, Intent> getResult();

	/*********************************************************
	 *    activity分发逻辑
	 *********************************************************/

	void startActivity(Intent intent, Bundle options);

	void startActivityForResult(Intent intent, int requestCode, Bundle options);

	/**
	 * 启动Activity
	 */
	boolean dispatchActivity(Intent intent, int requestCode, Bundle options);

	/**
	 * Overload that names the activity class instead of passing a ready Intent; like the Intent
	 * form, it reports its outcome as a boolean.
	 */
	boolean dispatchActivity(Class<? extends ActivityBase> activityType, int requestCode,
	                         Bundle options);

	/**
	 * The target is bounded by ViewComponent rather than ActivityBase. Extra arguments arrive as
	 * varargs of String keys and Serializable values.
	 */
	boolean dispatchActivityWithArgs(Class<? extends ViewComponent> target, int requestCode, Bundle options,
	                                 KeyValuePair<String, Serializable>... k2v);

	boolean dispatchIntent(boolean propagate, Class<? extends ViewComponent> component, Intent argsIntent);

	/**
	 * Takes the same String-to-Serializable shape as the pairs given to dispatchActivityWithArgs.
	 */
	void dispatchArguments(Map<String, Serializable> args);

	void showToast(String message);

	BaseDialog showLoading(String message);

	BaseDialog showForceLoading(String message);

	BaseDialog hideLoading();

	void addCallback(ComponentCallback callback);

	/**
	 * Keyed registration; removeCallback(Object) and getCallback(Object) look a callback up by the
	 * same key object.
	 */
	void addCallback(Object key, ComponentCallback callback);

	void removeCallback(ComponentCallback callback);

	void removeCallback(Object key);

	ComponentCallback getCallback(Object key);
}
