/*
 * Holds integer constants for slide modes and seek states, each state being a distinct single bit,
 * together with a check for whether a state counts as seeking.
 */
package com.selnelio.ui.custom.seek;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class Seek {

    /**
     * 无法滑动
     */
    public final static int MODE_NONE = 0;
    /**
     * 单向滑动
     */
    public final static int MODE_SLIDE = (1 << 0);
    /**
     * 需要从左到右进行滑动
     */
    public final static int MODE_LEFT = (1 << 1);
    /**
     * 需要从右到左进行滑动
     */
    public final static int MODE_RIGHT = (1 << 2);


    /**
     * Uses exact equality, so only STATE_START or STATE_ING alone return true; a combined value
     * such as STATE_START | STATE_ING returns false.
     */
    public static boolean isSeeking(int seekState) {
        return STATE_START == seekState || STATE_ING == seekState;
    }

    /**
     * Unlike MODE_NONE, which is 0, the empty state here is the bit value 1.
     */
    public final static int STATE_NONE = (1 << 0);
    public final static int STATE_START = (1 << 1);
    public final static int STATE_ING = (1 << 2);
    public final static int STATE_FINISH = (1 << 3);
    public final static int STATE_SEEK = (1 << 4);

    /**
     * Source-retained marker with no members, kept only in source and listing no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface SeekState {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface SlideMode {
    }
}
