/*
 * Callback that receives the refreshBase object when loading is triggered.
 */
package com.selnelio.ui.custom.draglib;

public interface OnLoadingListener<T> {

    void loading(T refreshBase);
}
