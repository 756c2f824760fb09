package com.selnelio.ui.custom.player;

/**
 * States of a player. The order is read through ordinal(): PLAY_PREPARED..PLAY_COMPLETE are the
 * prepared states, states before PLAY_RESET get a full init, PLAY_RELEASE is last.
 */
public enum PlayState {
    PLAY_IDLE,
    PLAY_ERROR,
    PLAY_STOP,
    PLAY_RESET,
    PLAY_INIT,
    PLAY_PREPARING,
    PLAY_PREPARED,
    PLAY_START,
    PLAY_PAUSE,
    PLAY_COMPLETE,
    PLAY_RELEASE
}
