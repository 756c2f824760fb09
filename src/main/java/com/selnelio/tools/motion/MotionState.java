package com.selnelio.tools.motion;

public enum MotionState {
    RESET,
    START,        // 起始
    MOVE_L,       // 从右向左
    MOVE_R,       // 从左向右
    MOVE_U,       // 从下向上
    MOVE_D,       // 从上向下
    FINISH;
}
