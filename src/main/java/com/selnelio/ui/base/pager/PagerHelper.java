/*
 * Static shortcuts that open a page or child from one component and send its result to another.
 * Each method calls dispatchPager or openChild on the source and, only on success, registers a
 * callback on it. When a result with the matching request code arrives, the callback calls
 * onPerformResult on the target by reflection, with mSuperCalled reset before and verifySuperCall
 * after, then unregisters itself.
 */
package com.selnelio.ui.base.pager;

import android.content.Intent;

import com.selnelio.tools.vm.ReflectType;
import com.selnelio.ui.base.ViewComponent;

import java.io.Serializable;
import java.util.Map;

public final class PagerHelper {

    /**
     * 快速派遣Pager
     *
     * @param from    发起跳转的组件
     * @param target  接收返回结果的组件
     * @param pager   需要跳转的Pager
     * @param code    获取返回结果的requestCode
     * @param args    展示所需要的参数
     * @param context dispatch过程中需要的上下文对象
     * @return dispatch过程是否成功
     */
    public static boolean dispatch(
            final PagerComponent from,
            final ViewComponent target,
            final Class<? extends PagerComponent> pager,
            final int code,
            final Map<String, Serializable> args,
            final Object context) {

        // The callback is added only after a successful dispatch, so a failed one leaves no
        // listener behind.
        boolean result = from.dispatchPager(pager, code, args, context);
        if (result) {
            from.addCallback(new PagerComponentCallback() {
                @Override
                public void onPagerResult(int requestCode, int result, Intent data) {
                    // Results under other codes leave the callback registered; a callback for code
                    // 5 ignores a result for 3 and keeps waiting.
                    if (requestCode != code) { return; }
                    super.onPagerResult(requestCode, result, data);

                    try {
                        ReflectType type = new ReflectType(target);
                        type.set("mSuperCalled", false);
                        // The target's declared type is ViewComponent, so onPerformResult is
                        // reached by name through ReflectType.
                        type.invoke("onPerformResult", requestCode, result, data);
                        type.invoke("verifySuperCall", "onPerformResult");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The callback is removed in finally even if the reflective calls throw,
                        // so each call delivers at most one matching result.
                        from.removeCallback(this);
                    }
                }
            });
        }
        return result;
    }

    /**
     * 快速展示Child
     *
     * @param from     发起跳转的组件
     * @param target   接收返回结果的组件
     * @param fragment 需要打开的Child
     * @param code     获取返回结果的requestCode
     * @param args     展示所需要的参数
     * @param context  上下文对象
     * @return open过程是否成功
     */
    public static boolean open(
            final PagerComponent from,
            final ViewComponent target,
            final Class<? extends PagerChild> fragment,
            final int code,
            final Map<String, Serializable> args,
            final Object context) {

        // Same flow as dispatch, but through openChild, so the result comes from a child shown in
        // the root pager's container.
        boolean result = from.openChild(fragment, code, args, context);
        if (result) {
            from.addCallback(new PagerComponentCallback() {
                @Override
                public void onPagerResult(int requestCode, int result, Intent data) {
                    if (requestCode != code) { return; }
                    super.onPagerResult(requestCode, result, data);

                    try {
                        ReflectType type = new ReflectType(target);
                        type.set("mSuperCalled", false);
                        type.invoke("onPerformResult", requestCode, result, data);
                        type.invoke("verifySuperCall", "onPerformResult");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        from.removeCallback(this);
                    }
                }
            });
        }
        return result;
    }
}
