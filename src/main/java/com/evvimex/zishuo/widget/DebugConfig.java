/*
 * Declares one compile-time boolean constant, DRAW_INDICATE, set to false.
 */
package com.evvimex.zishuo.widget;

public interface DebugConfig {

    boolean DRAW_INDICATE = false;
}
