/*
 * Reports whether the default data subscription is on an NR network by getting a ServiceState and
 * reading its getNrState value through reflection. b checks the context, API level 29 and the
 * READ_PHONE_STATE permission, a() picks the subscription id, and a(ServiceState) reads the NR
 * state. The instance method a(Context, TelephonyManager) only delegates to b for the
 * NrStateChecker interface.
 */
package com.bytedance.sdk.openadsdk.o;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import unnamed.NrStateChecker;

public class c implements NrStateChecker {
    /**
     * 手机卡NR状态是否可用
     * 需要 Android 10 及以上并已授予 READ_PHONE_STATE 权限，否则返回 false
     *
     * @return 默认数据卡当前是否处于NR网络
     */
    @SuppressLint({"DiscouragedPrivateApi", "PrivateApi"})
    public static boolean b(Context context, TelephonyManager telephonyManager) {
        if (null == context || Build.VERSION.SDK_INT < 29) {
            return false;
        }

        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        try {
            int subId = a();
            ServiceState serviceState;
            // a() returns -1 below Android 7.0 (N); in that case the TelephonyManager's own
            // service state is used instead of a per-subscription lookup.
            if (-1 == subId) {
                serviceState = telephonyManager.getServiceState();
            } else {
                // Hidden API: query the service state of the given subscription
                Class<?> clazz = TelephonyManager.class;
                Method method = clazz.getDeclaredMethod("getServiceStateForSubscriber", Integer.TYPE);
                method.setAccessible(true);
                serviceState = (ServiceState) method.invoke(telephonyManager, subId);
            }
            return a(serviceState);
        } catch (Exception ignore) {}

        // Reached when reflection or the invoked call throws, so callers cannot tell a failure
        // apart from a state that is not NR.
        return false;
    }

    @Override
    public boolean a(Context context, TelephonyManager telephonyManager) {
        return b(context, telephonyManager);
    }

    /**
     * Return the current default data subscription
     *
     * @return default data subscription id, or -1 below Android 7.0
     */
    public static int a() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                SubscriptionManager.getDefaultDataSubscriptionId() : -1;
    }

    /**
     * 检查反射是否获取到手机卡5G网络是否开启
     *
     * @return 是否开启5G手机网络
     */
    @SuppressLint("PrivateApi")
    public static boolean a(ServiceState serviceState) {
        try {
            Method method = serviceState.getClass().getMethod("getNrState");
            if (null != method) {
                method.setAccessible(true);
                int nrState = (Integer) method.invoke(serviceState);
                // Only an nrState of 2 or 3 counts as NR; any other value, or a failed reflective
                // call, gives false.
                if (3 == nrState || 2 == nrState) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }
}
