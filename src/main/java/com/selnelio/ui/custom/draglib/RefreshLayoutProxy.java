/*
 * Fans IRefreshLayout calls out to a list of refresh layouts: pull, refreshing and reset reach
 * only the layouts whose mode equals the given drag mode, while getViewSize sums the sizes of all
 * of them regardless of mode.
 */
package com.selnelio.ui.custom.draglib;

import java.util.ArrayList;
import java.util.List;

public final class RefreshLayoutProxy implements IRefreshLayout {

    private List<RefreshLayoutBase> refreshLayouts = new ArrayList<>();

    /**
     * Duplicates are kept, so a layout added twice receives each call twice.
     */
    void addLayout(RefreshLayoutBase baseLayout) {
        refreshLayouts.add(baseLayout);
    }

    @Override
    public void pull(float offset, Mode dragMode) {
        for (IRefreshLayout refreshLayout : refreshLayouts) {
            if (dragMode == refreshLayout.getMode()) {
                refreshLayout.pull(offset, dragMode);
            }
        }
    }

    @Override
    public void refreshing(Mode dragMode) {
        for (IRefreshLayout refreshLayout : refreshLayouts) {
            if (dragMode == refreshLayout.getMode()) {
                refreshLayout.refreshing(dragMode);
            }
        }
    }

    @Override
    public void reset(Mode dragMode) {
        for (IRefreshLayout refreshLayout : refreshLayouts) {
            if (dragMode == refreshLayout.getMode()) {
                refreshLayout.reset(dragMode);
            }
        }
    }

    @Override
    public int getViewSize() {
        int sum = 0;
        for (IRefreshLayout refreshLayout : refreshLayouts) {
            // Example: layouts of size 120 and 80 give 200 even if only one matches the current
            // mode, and an empty list gives 0.
            sum += refreshLayout.getViewSize();
        }
        return sum;
    }

    @Override
    public Mode getMode() {
        // The proxy serves no single mode, so it reports null.
        return null;
    }
}
