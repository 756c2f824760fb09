package com.evvimex.zishuo.base;

import android.support.annotation.NonNull;

import com.evvimex.zishuo.ui.main.ActMain;

import unnamed.PageHost;

public class LocalPriorityDialogBase extends LocalDialogBase {

    public LocalPriorityDialogBase(@NonNull PageHost host) {
        super(host);
        // Joins ActMain's priorityDialogs only when the host activity is ActMain. Otherwise it
        // behaves as a plain LocalDialogBase.
        if (host.getTheActivity() instanceof ActMain) {
            ((ActMain) host.getTheActivity()).priorityDialogs.add(this);
        }
    }

    public LocalPriorityDialogBase(@NonNull PageHost host, @NonNull String tag) {
        super(host, tag);
        if (host.getTheActivity() instanceof ActMain) {
            ((ActMain) host.getTheActivity()).priorityDialogs.add(this);
        }
    }

    /**
     * Inserts at the given position in priorityDialogs instead of appending.
     */
    public LocalPriorityDialogBase(@NonNull PageHost host, int location) {
        super(host);
        if (host.getTheActivity() instanceof ActMain) {
            ((ActMain) host.getTheActivity()).priorityDialogs.add(location, this);
        }
    }

    /**
     * Only stored. Nothing in this class orders by it; list position comes from the constructors.
     */
    public int priority;

    @Override
    public void onShown() {
        super.onShown();
        // Records this dialog's position in priorityDialogs before notifying ActMain.
        if (host.getTheActivity() instanceof ActMain) {
            ((ActMain) host.getTheActivity()).showingDialogIndex = ((ActMain) host.getTheActivity()).priorityDialogs.indexOf(this);
            ((ActMain) host.getTheActivity()).onPriorityDialogShown();
        }
    }

    @Override
    public void onCanceled() {
        super.onCanceled();
        // Removes this dialog and resets showingDialogIndex to 0 before ActMain is notified.
        if (host.getTheActivity() instanceof ActMain) {
            ((ActMain) host.getTheActivity()).priorityDialogs.remove(this);
            ((ActMain) host.getTheActivity()).showingDialogIndex = 0;
            ((ActMain) host.getTheActivity()).onPriorityDialogCanceled();
        }
    }



    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
