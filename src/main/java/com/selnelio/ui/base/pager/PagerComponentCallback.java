package com.selnelio.ui.base.pager;

import android.content.Intent;

import com.selnelio.ui.base.ComponentCallback;

/**
 * 定义可链式回调的可视接口
 */
public class PagerComponentCallback<T> extends ComponentCallback<T> {

    /**
     * 页面结果回调
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 结果数据
     */
    public void onPagerResult(int requestCode, int resultCode, Intent data) {

    }
}
