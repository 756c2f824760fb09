package com.selnelio.ui.custom.text;

import android.text.TextPaint;
import android.view.View;

/**
 * A kind of highlighted text: the pattern that finds it, how it is drawn and what a click on it
 * does.
 */
public interface ITextHandler {
    String getExp();

    void updatePaint(TextPaint paint);

    void onClick(View widget, String text);
}
