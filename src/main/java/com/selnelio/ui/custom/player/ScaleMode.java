package com.selnelio.ui.custom.player;

/**
 * How the video is laid out in the player view.
 */
public enum ScaleMode {
    adjustSize(0),
    fitXY(1),
    adjustVideo(2),
    fitCenter(3),
    centerCrop(4);

    private final int value;

    ScaleMode(int value) {
        this.value = value;
    }

    /** The value of the scaleMode attribute that chooses this mode. */
    public int getValue() {
        return value;
    }
}
