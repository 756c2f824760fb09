/*
 * Controls for a spin animation: start, stop and reset, direction, and either a smooth mode timed
 * by duration or a stepped mode timed by interval and step angle.
 */
package com.selnelio.ui.custom.container;

public interface Rotating {
    /**
     * 停止动画
     */
    void stopRotate();

    /**
     * 开始动画
     */
    void startRotate();

    /**
     * 设置非平滑旋转时每次旋转的间隔时间
     */
    void setIntervalTime(final int intervalTime);

    /**
     * 设置非平滑旋转时每次旋转的角度
     */
    void setIntervalDegree(final float intervalDegree);

    /**
     * 设置时长，注意在精细旋转模式下才生效
     */
    void setDuration(int duration);

    /**
     * 是否采用精细旋转。默认是true。设置为true后，在setIntervalXxx的设定无效；设置为false时，在setDuration的设定无效
     */
    void setSmooth(boolean smooth);

    /**
     * 设置顺时针or逆时针
     */
    void setClockwise(boolean clockwise);

    /**
     * 重置旋转角度为0
     */
    void resetRotate();
}
