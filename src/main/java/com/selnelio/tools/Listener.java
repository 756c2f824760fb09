package com.selnelio.tools;

import android.text.Editable;

/**
 * Listeners with empty methods, so a caller overrides only what it needs.
 */
public final class Listener {

    private Listener() {
    }

    public static class TextWatcher implements android.text.TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
