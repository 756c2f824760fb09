/*
 * Base class whose lifecycle, key, touch, result and permission hooks do nothing or return a
 * constant, so a subclass can override any single one. It also carries an optional fixed tag and a
 * link to the component it is bound to.
 */
package com.selnelio.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

/**
 * 组件级别的生命周期事件回调
 */

public class ComponentCallback<T> {
    private final T tag;
    /**
     * Weak, so the callback does not keep the component reachable; set by bindComponent.
     */
    private WeakReference<ViewComponent> mReference;

    public ComponentCallback() {
        this.tag = null;
    }

    public ComponentCallback(T tag) {
        this.tag = tag;
    }

    public T getTag() {
        return tag;
    }

    /**
     * Null before bindComponent is called and after the component has been garbage-collected.
     */
    public final ViewComponent getComponent() {
        return null != mReference ? mReference.get() : null;
    }

    void bindComponent(ViewComponent viewComponent) {
        mReference = new WeakReference<>(viewComponent);
    }

    public void onVisibleChanged(boolean visible) {

    }

    public void onCreate(Bundle savedInstanceState) {

    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onRestart() {

    }

    public void onFinishing() {

    }

    public void onDetached() {

    }

    public void onDestroy() {

    }

    public void onResult(int requestCode, int resultCode, Intent data) {

    }

    public void onPermissionsResult(int requestCode,
                                    String[] permissions,
                                    int[] grantResults) {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean dispatchEvent(MotionEvent event) {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onPreFinishing() {

    }

    public void onPreDestroy() {

    }

    /**
     * Unlike the other boolean hooks, which default to false, this one defaults to true.
     */
    public boolean onRequestFinish() {
        return true;
    }
}
