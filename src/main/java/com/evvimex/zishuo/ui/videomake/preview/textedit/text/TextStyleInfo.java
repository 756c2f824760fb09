/*
 * Holds the layout settings of a text-video style: template id, vip flag, orientation flags,
 * anchor position and alignment. The initial anchor offsets are stored apart from the drag
 * offsets, so a drag never overwrites the initial value.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit.text;

import java.io.Serializable;

public class TextStyleInfo implements Serializable {
    public static final long serialVersionUID = 8514471419535798790L;

    public String styleId = "";

    /**
     * 模版需要vip
     */
    public boolean needVip = false;

    /**
     * 是否旋转歌词视频
     */
    public boolean isRotateVideo = true;

    /**
     * 是否是横版视频
     */
    public boolean isHorizontalVideo = false;

    /**
     * 锚点初始位置
     */
    public float initAnchorOffsetX = 16f * 17;

    /**
     * The initial anchor defaults are multiples of 16: 16 * 17 = 272 for X and 16 * 30 = 480 for
     * Y.
     */
    public float initAnchorOffsetY = 16f * 30;

    /**
     * 拖串更改后相对于初始值的偏移量
     */
    public float dragAnchorOffsetX = 0;

    public float dragAnchorOffsetY = 0;

    /**
     * 歌词整体相对锚点的水平位置
     */
    public int horizontalAlign = 1;
    /**
     * A second field with the same default of 1, so the current alignment can change while this
     * value stays.
     */
    public int defaultHorizontalAlign = 1;

    /**
     * 歌词整体相对锚点的垂直位置
     */
    public int verticalAlign = 1;
    public int defaultVerticalAlign = 1;

    public int textOrientation = 1;
}
