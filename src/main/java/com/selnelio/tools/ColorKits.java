package com.selnelio.tools;

public class ColorKits {
    /**
     * 设置颜色透明度
     * @param percent 透明百分比
     * @param color {@link Color#WHITE}
     * @return
     */
    public static int setAlphaPercent(float percent, int color) {
        // Scales the color's current alpha. With percent 0.5 and alpha 0x7F, round(63.5) gives 64.
        return setAlpha(Math.round(percent * (color >>> 24)), color);
    }

    /**
     * 设置颜色透明度
     * @param alpha 0-1
     * @param color {@link Color#WHITE}
     * @return
     */
    public static int setAlpha(float alpha, int color) {
        // alpha runs from 0 to 1. For example, 0.5 * 255 = 127.5 rounds to 128 (0x80).
        return setAlpha(Math.round(alpha * 255), color);
    }

    public static int premultiply(int alpha, int color) {
        float scale = 1.0f * alpha / 255;
        int result = Math.round(((color >> 16) & 0xFF) * scale) << 16;
        result |= Math.round(((color >> 8) & 0xFF) * scale) << 8;
        return alpha << 24 | (Math.round((color & 0x000000FF) * scale) | result);
    }

    public static int premultiply(int color) {
        return premultiply(color >>> 24, color);
    }

    /**
     * 设置颜色透明度
     * @param alpha 0-255
     * @param color {@link Color#WHITE}
     * @return
     */
    public static int setAlpha(int alpha, int color) {
        // Replaces the top byte and keeps RGB. For example, setAlpha(0x80, 0xFFFFFFFF) gives
        // 0x80FFFFFF. Only the low 8 bits of alpha stay in range.
        return alpha << 24 | (color & 0x00FFFFFF);
    }
}
