/*
 * Serializable wrapper holding one final reference to a character sequence.
 */
package com.selnelio.tools.text.layout;

import java.io.Serializable;

public class TextSlice implements Serializable {
    public final CharSequence sequence;

    public TextSlice(CharSequence sequence) {
        this.sequence = sequence;
    }
}
