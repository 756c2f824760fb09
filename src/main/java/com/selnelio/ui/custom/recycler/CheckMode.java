/*
 * Selection modes whose maxCount caps how many items may be checked: zero, one, or effectively
 * unlimited.
 */
package com.selnelio.ui.custom.recycler;

public enum CheckMode {

    None(0), Single(1), Multiple(Integer.MAX_VALUE);

    public int maxCount;

    CheckMode(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
