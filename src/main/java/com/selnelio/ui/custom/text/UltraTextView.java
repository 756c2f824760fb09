/*
 * An AppCompatTextView that passes every non-null text, as a SpannableString, through the
 * registered SpanListeners before display. The constructor installs one ClickableMovementMethod
 * shared by all instances and sets spanClicked to true. performClick and performLongClick run the
 * normal handling only while spanClicked is false, so by default the view's own click and
 * long-click do nothing and return false.
 */
package com.selnelio.ui.custom.text;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickableMovementMethod;
import unnamed.SpanListener;

public class UltraTextView extends AppCompatTextView {

    /**
     * 监听器列表
     */
    public final List<SpanListener> spanListeners = new ArrayList<>();

    /**
     * span 支持 click
     */
    public boolean spanClickable = true;
    
    /**
     * 是否点击过了
     */
    public boolean spanClicked;

    public UltraTextView(Context context) {
        this(context, null);
    }

    public UltraTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltraTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // The first UltraTextView created stores the instance in a static field; later ones reuse
        // it.
        if (ClickableMovementMethod.instance == null) {
            ClickableMovementMethod.instance = new ClickableMovementMethod();
        }
        setMovementMethod(ClickableMovementMethod.instance);
        setSpanClicked(true);
    }

    @Override
    public boolean performLongClick() {
        if (!isSpanClicked()) {
            return super.performLongClick();
        }
        return false;
    }

    @Override
    public boolean performClick() {
        if (!isSpanClicked()) {
            return super.performClick();
        }
        return false;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (text == null) {
            // A null text is ignored and the previous text stays.
            return;
        }
        final SpannableString spannableString = new SpannableString(text);
        // The superclass constructor can call setText before this class's field initializers run,
        // while spanListeners is still null.
        if (!TextUtils.isEmpty(spannableString) && this.spanListeners != null) {
            for (SpanListener spanListener : this.spanListeners) {
                if (spanListener != null)
                    spanListener.apply(spannableString);
            }
        }
        super.setText(spannableString, type);
    }

    @Override
    public final void append(CharSequence text, int start, int end) {
        super.append(text, start, end);
    }

    public boolean isSpanClickable() {
        return spanClickable;
    }

    public void setSpanClickable(boolean spanClickable) {
        this.spanClickable = spanClickable;
    }

    public boolean isSpanClicked() {
        return spanClicked;
    }

    public void setSpanClicked(boolean spanClicked) {
        this.spanClicked = spanClicked;
    }
}
