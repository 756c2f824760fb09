package com.selnelio.ui.annotation;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * 页面动画类
 */

public class WindowAnimatorHelper {
    /**
     * Returns {entry, exit} from the class's WindowAnimator, including one inherited from a
     * superclass. Returns null when there is none.
     */
    public static int[] getActivityAnimRes(Class<? extends Activity> clazz) {
        if (clazz.isAnnotationPresent(WindowAnimator.class)) {
            int[] anims = new int[2];
            WindowAnimator animator = clazz.getAnnotation(WindowAnimator.class);
            anims[0] = animator.entry();
            anims[1] = animator.exit();
            return anims;
        }

        return null;
    }

    /**
     * Does the same lookup as getActivityAnimRes for support Fragment classes, with index 0 for
     * entry and index 1 for exit.
     */
    public static int[] getPagerAnimRes(Class<? extends Fragment> clazz) {
        if (clazz.isAnnotationPresent(WindowAnimator.class)) {
            int[] anims = new int[2];
            WindowAnimator animator = clazz.getAnnotation(WindowAnimator.class);
            anims[0] = animator.entry();
            anims[1] = animator.exit();
            return anims;
        }

        return null;
    }
}
