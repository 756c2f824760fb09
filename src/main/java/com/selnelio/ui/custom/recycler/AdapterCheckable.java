/*
 * Declares the check-state contract for an adapter over ITEM data. It sets a check mode with a
 * limit, queries and sets checks by position or by item, checks or unchecks several positions or a
 * range, clears all checks, and returns the count or the checked items and positions.
 */
package com.selnelio.ui.custom.recycler;

import java.util.List;

public interface AdapterCheckable<ITEM> {

    /**
     * 设置选择模式
     */
    void setCheckMode(CheckMode mode, int limit);

    /**
     * 指定位置数据是否被选择
     */
    boolean isItemChecked(int position);

    boolean isItemChecked(ITEM item);

    int setItemCheck(int position, boolean checked);

    int setItemCheck(ITEM item, boolean checked);

    int check(int position);

    int uncheck(int position);

    int check(ITEM item);

    int uncheck(ITEM item);

    int check(int... positions);

    int uncheck(int... positions);

    int check(int start, int count);

    int uncheck(int start, int count);

    int getCheckCount();

    int clearCheck();

    List<ITEM> getCheckItems();

    List<Integer> getCheckPositions();
}
