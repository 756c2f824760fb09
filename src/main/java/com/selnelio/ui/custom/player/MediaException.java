package com.selnelio.ui.custom.player;

/**
 * A playback error with its code (-1 when none is known) and the message shown to the user.
 */
public class MediaException extends Exception {
    private final int errorCode;

    public MediaException(String message) {
        this(-1, message, null);
    }

    public MediaException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
