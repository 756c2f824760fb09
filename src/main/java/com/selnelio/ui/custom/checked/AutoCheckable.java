/*
 * Checkable contract adding an auto-check switch and a shared checked-state array.
 */
package com.selnelio.ui.custom.checked;

import android.widget.Checkable;

public interface AutoCheckable extends Checkable {
    int[] CHECKED_STATE = new int[]{android.R.attr.state_checked};

    void setAutoCheck(boolean autoCheck);
}
