/*
 * Static helpers shared by the base components: timing logs, argument and thread guards, and
 * intent dispatch across fragment trees. dispatchIntent pushes an intent down through a
 * component's fragments. When no fragment takes it, dispatchIntent stores the intent in a Bundle.
 * acquireIntent later reads that Bundle and retries delivery each time the attached component
 * starts. It drops the saved intent once two seconds have passed.
 */
package com.selnelio.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.selnelio.tools.log.Logcat;

import java.util.ArrayList;
import java.util.List;

final class Helper {

    /**
     * Splits the two phases, iniTime to bstTime and bstTime to aftTime, into whole seconds and
     * remaining milliseconds. Example: iniTime 1000, bstTime 2350 and aftTime 2475 log
     * System[1s350ms]; User[0s125ms]. The message is logged at error level.
     */
    static void writeLog(Logcat logcat, long iniTime, long bstTime, long aftTime, String action) {
        long dTime = bstTime - iniTime;
        long sTime = dTime / 1000;
        long mTime = dTime % 1000;

        long dLoad = aftTime - bstTime;
        long sLoad = dLoad / 1000;
        long mLoad = dLoad % 1000;

        logcat.e("It costs: System[" + sTime + "s" + mTime + "ms]; User[" + sLoad + "s" + mLoad + "ms] to " + action + ".");
    }

    static void checkUIThread() {
        // Passes only on the thread whose Looper is the main Looper; threads without a Looper also
        // fail.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("Must be run in ui thread!");
        }
    }

    static void checkActivity(Class<? extends ViewComponent> componentCls) {
        if (!ActivityBase.class.isAssignableFrom(componentCls)) {
            throw new RuntimeException("Must be a class extend from the ActivityBase.");
        }
    }

    static void checkFragment(Class<? extends ViewComponent> componentCls) {
        if (!FragmentBase.class.isAssignableFrom(componentCls)) {
            throw new RuntimeException("Must be a class extend from the FragmentBase.");
        }
    }

    static void checkNull(Object o) {
        if (null == o) {
            throw new IllegalArgumentException("Arguments must not be null.");
        }
    }

    @SuppressWarnings({"unchecked", "Range"})
    static boolean dispatchIntent(boolean fromParent,
                                  Class<? extends ViewComponent> receiverCls,
                                  Intent intent,
                                  ViewComponent transmitter,
                                  Bundle saveBeforeDead) {

        // Stays true when the call is not from a parent or when the transmitter itself is the
        // receiver, leaving delivery to the caller.
        boolean transmitted = true;

        // 要通知的组件不是当前组件时，向其托管的Fragment分发
        if (fromParent && (null == receiverCls || !receiverCls.isInstance(transmitter))) {
            transmitted = false;
            // 如果托管多个Fragment，
            // 按顺序优先向子Fragment发送消息，
            // 接收到消息者终止调用栈
            List<Fragment> fragments = transmitter.getTheFragmentManager().getFragments();
            // Fragments that are receiverCls instances are tried first, in list order; the rest
            // are kept as relays and tried afterwards. The first one that accepts ends the search
            // with true. With a null receiverCls every fragment is a relay. An empty fragment list
            // returns false and saves nothing.
            if (!fragments.isEmpty()) {
                List<ViewComponent> fragmentList = new ArrayList<>(fragments.size());
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ViewComponent) {
                        if (null != receiverCls && receiverCls.isInstance(fragment)) {
                            if (((ViewComponent) fragment).dispatchIntent(true, receiverCls, intent)) {
                                fragmentList.clear();
                                return true;
                            }
                        } else {
                            fragmentList.add((ViewComponent) fragment);
                        }
                    }
                }
                for (ViewComponent fragment : fragmentList) {
                    if (fragment.dispatchIntent(true, receiverCls, intent)) {
                        return true;
                    }
                }

                // Reached only when no fragment accepted. The keys written here are the ones
                // acquireIntent checks, and "time" lets the retry expire.
                saveBeforeDead.putLong("time", System.currentTimeMillis());
                saveBeforeDead.putBoolean("spread", true);
                saveBeforeDead.putSerializable("receiver", receiverCls);
                saveBeforeDead.putParcelable("intent", intent);
            }
        }

        return transmitted;
    }

    static void acquireIntent(ViewComponent attached,
                              ViewComponent owner,
                              Bundle saveBeforeDead) {

        if (!saveBeforeDead.containsKey("spread")
                || !saveBeforeDead.containsKey("receiver")
                || !saveBeforeDead.containsKey("intent")) {
            return;
        }

        // A missing "time" reads as 0, so the age check in onStart passes at once and the entry is
        // cleared without a delivery attempt.
        final long time = saveBeforeDead.getLong("time", 0);
        final Class receiver = (Class) saveBeforeDead.getSerializable("receiver");
        final Intent intent = saveBeforeDead.getParcelable("intent");
        if (null != intent) {
            attached.addCallback(new ComponentCallback() {

                @Override
                public void onStart() {
                    super.onStart();
                    // Example: saved at 10000 ms. An onStart at 11500 ms sees an age of 1500, so
                    // dispatch is tried and the entry is kept if that fails. An onStart at 12100
                    // ms sees 2100, so the entry is cleared without dispatching. The callback
                    // stays registered after clearing.
                    if (2000 <= (System.currentTimeMillis() - time)
                            || attached.dispatchIntent(true, receiver, intent)) {
                        saveBeforeDead.remove("time");
                        saveBeforeDead.remove("spread");
                        saveBeforeDead.remove("receiver");
                        saveBeforeDead.remove("intent");
                    }
                }
            });
        }
    }
}
