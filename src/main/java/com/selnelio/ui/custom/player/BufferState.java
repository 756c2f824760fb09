package com.selnelio.ui.custom.player;

/**
 * States of the loading of a player's source data.
 */
public enum BufferState {
    BUFFER_IDLE,
    BUFFER_START,
    BUFFER_LOADING,
    BUFFER_END,
    BUFFER_CANCEL,
    BUFFER_ERROR
}
