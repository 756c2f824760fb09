/*
 * Dialog base that adds itself to the host activity's priorityDialogs list when that activity is
 * ActMain, and does nothing extra for other activities. In onShown it records its current list
 * index as ActMain.priorityIndex and asks ActMain to show the priority dialog. In onUpdate it
 * leaves the list, resets the index and asks ActMain to dismiss. The priority field is only stored
 * and read, and does not affect list order.
 */
package com.evvimex.zishuo.base;

import android.support.annotation.NonNull;

import com.evvimex.zishuo.ui.main.ActMain;

import com.selnelio.ui.base.ViewComponent;

public class LocalPriorityDialogBase extends LocalDialogBase {

    public LocalPriorityDialogBase(@NonNull ViewComponent host) {
        super(host);
        // Appends to the end of the list, so construction order sets the order.
        if (host.getTheActivity() instanceof ActMain) {
            ((ActMain) host.getTheActivity()).priorityDialogs.add(this);
        }
    }

    public LocalPriorityDialogBase(@NonNull ViewComponent host, @NonNull String tag) {
        super(host, tag);
        if (host.getTheActivity() instanceof ActMain) {
            ((ActMain) host.getTheActivity()).priorityDialogs.add(this);
        }
    }

    /**
     * Inserts at position location and shifts later entries back; this constructor passes no tag
     * to the superclass. With two dialogs already listed, location 0 puts this one first and moves
     * the others to 1 and 2.
     */
    public LocalPriorityDialogBase(@NonNull ViewComponent host, int location) {
        super(host);
        if (host.getTheActivity() instanceof ActMain) {
            ((ActMain) host.getTheActivity()).priorityDialogs.add(location, this);
        }
    }

    public int priority;

    @Override
    public void onShown() {
        super.onShown();
        // The index is looked up at show time, so earlier removals are reflected. If this dialog
        // was third but the first was removed, priorityIndex becomes 1.
        if (host2.getTheActivity() instanceof ActMain) {
            ((ActMain) host2.getTheActivity()).priorityIndex = ((ActMain) host2.getTheActivity()).priorityDialogs.indexOf(this);
            ((ActMain) host2.getTheActivity()).showPriorityDialog();
        }
    }

    @Override
    public void onUpdate() {
        // super.onUpdate runs before this dialog leaves the list.
        super.onUpdate();
        // Removes this dialog and resets priorityIndex to 0 before ActMain is notified.
        if (host2.getTheActivity() instanceof ActMain) {
            ((ActMain) host2.getTheActivity()).priorityDialogs.remove(this);
            ((ActMain) host2.getTheActivity()).priorityIndex = 0;
            ((ActMain) host2.getTheActivity()).dismissPriorityDialog();
        }
    }



    public int getPriority() {
        return priority;
    }

    /**
     * Stores the value only; it does not move the dialog within priorityDialogs.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }
}
