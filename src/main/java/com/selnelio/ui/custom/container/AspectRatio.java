/*
 * Fixed width-to-height ratios stored as floats, e.g. 16/9 ≈ 1.78 and 9/16 = 0.5625, read through
 * getRatio or the public field.
 */
package com.selnelio.ui.custom.container;

public enum AspectRatio {

    Ratio_1x1(1 / 1.f),

    Ratio_4x3(4 / 3.f),

    Ratio_16x9(16 / 9.f),

    Ratio_9x16(9 / 16.f);

    public float ratio;

    public float getRatio() {
        return ratio;
    }

    AspectRatio(float ratio) {
        this.ratio = ratio;
    }
}
