package com.selnelio.tools.motion;

import android.content.Context;

import com.selnelio.tools.vm.ReflectKits;

import java.lang.reflect.Field;

/**
 * The platform GestureDetector with a settable touch slop.
 */
class GestureDetector extends android.view.GestureDetector {

    GestureDetector(Context context, OnGestureListener listener) {
        super(context, listener);
    }

    void setIsLongPressEnabled(boolean enabled) {
        setIsLongpressEnabled(enabled);
    }

    /**
     * Distance in pixels a touch may move and still count as a tap.
     */
    void setTouchSlop(int slop) {
        Field field = ReflectKits.getField(android.view.GestureDetector.class, "mTouchSlopSquare");
        if (null != field) {
            try {
                field.setInt(this, slop * slop);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
