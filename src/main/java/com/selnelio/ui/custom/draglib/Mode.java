/*
 * Drag modes, each carrying the integer used by the drag_mode attribute. getMode maps integers
 * back to modes, and contains tells whether a mode allows dragging at a given edge.
 */
package com.selnelio.ui.custom.draglib;

public enum Mode {
    /**
     * 关闭
     */
    Disable(-1),

    Never(0),

    /**
     * 上拉或下拉
     */
    Both(1),

    /**
     * 下拉
     */
    Start(2),

    /**
     * 上拉
     */
    End(3),

    /**
     * 没有拉动
     */
    Fake(4);

    public int value;

    Mode(int value) {
        this.value = value;
    }

    public static Mode getMode(int value) {
        switch (value) {
            case -1:
                return Disable;
            case 0:
                return Never;
            case 1:
                return Both;
            case 2:
                return Start;
            case 3:
                return End;
            case 4:
                return Fake;
        }
        // Unknown values, such as 7, fall back to Both.
        return Both;
    }

    public boolean contains(Mode mode) {
        // Disable accepts no edge; Both, Never and Fake accept every edge; Start and End accept
        // only themselves.
        if (this == Disable) {
            return false;
        } else if (this == Both || this == Never || this == Fake) {
            return true;
        }
        return this == mode;
    }
}
