/*
 * Serializable contract that maps an item to the Rect used as its focus area.
 */
package com.selnelio.ui.anim;

import android.graphics.Rect;

import java.io.Serializable;

public interface IScene<T> extends Serializable {

    Rect getFocus(T item);
}
