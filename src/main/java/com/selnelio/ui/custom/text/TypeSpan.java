/*
 * Clickable span that passes clicks on its text to an ITextHandler, handing over the matched
 * substring or, when that is empty, the handler's own expression. After ClickableSpan's default
 * link styling, it lets the handler restyle the paint.
 */
package com.selnelio.ui.custom.text;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

final class TypeSpan extends ClickableSpan {

    private final ITextHandler mHandler;
    private final String mSub;

    TypeSpan(ITextHandler handler, String sub) {
        this.mHandler = handler;
        this.mSub = sub;
    }

    @Override
    public void onClick(View widget) {
        final String exp = TextUtils.isEmpty(mSub) ? mHandler.getExp() : mSub;
        mHandler.onClick(widget, exp);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        mHandler.updatePaint(ds);
    }
}
