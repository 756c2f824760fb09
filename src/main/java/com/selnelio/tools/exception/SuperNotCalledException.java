/*
 * Unchecked Android runtime exception that carries only a message.
 */
package com.selnelio.tools.exception;

import android.util.AndroidRuntimeException;

public final class SuperNotCalledException extends AndroidRuntimeException {
    public SuperNotCalledException(String msg) {
        super(msg);
    }
}
