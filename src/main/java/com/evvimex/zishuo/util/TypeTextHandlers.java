/*
 * Holds five shared HypeTextHandler instances, each pairing a regular expression with the blue
 * color resource and an empty click handler, and hands them out singly or as preset arrays.
 * init(Context) must run first: until then every getter returns null and the arrays hold nulls.
 */
package com.evvimex.zishuo.util;

import android.content.Context;
import android.view.View;

import com.selnelio.ui.custom.text.HypeTextHandler;
import com.selnelio.ui.custom.text.ITextHandler;
import com.evvimex.zishuo.R;

public final class TypeTextHandlers {
    private static ITextHandler WECHAT_ACCOUNT;
    private static ITextHandler URI;
    private static ITextHandler TAG;
    private static ITextHandler AT;
    private static ITextHandler EMPTY;

    private TypeTextHandlers() {
    }

    public static void init(Context context) {
        // Each pattern is a prefix, one non-space character, then a run that stops at whitespace,
        // ':', '@', '#' or '$' ('$' is literal inside a class); for example "dp42:hi" matches
        // "dp42".
        WECHAT_ACCOUNT = new HypeTextHandler(context, "(manyan|dp)\\S[^\\s:@#\\n$]*", context.getResources().getColor(R.color.raw_color_blue)) {
            @Override
            public void onClick(View widget, String text) {
            }
        };

        URI = new HypeTextHandler(context, "(http|https|doupai)://\\S[^\\s:@#\\n$]*", context.getResources().getColor(R.color.raw_color_blue)) {
            @Override
            public void onClick(View widget, String text) {
            }
        };

        TAG = new HypeTextHandler(context, "#\\S[^\\s:@#\\n$]*", context.getResources().getColor(R.color.raw_color_blue)) {
            @Override
            public void onClick(View widget, String text) {
            }
        };

        AT = new HypeTextHandler(context, "@\\S[^\\s:@#\\$]*", context.getResources().getColor(R.color.raw_color_blue)) {
            @Override
            public void onClick(View widget, String text) {
            }
        };

        // No prefix: any word up to whitespace, ':', '$', '@' or '#' matches, so "hello@x" gives
        // "hello".
        EMPTY = new HypeTextHandler(context,    "\\S[^\\s:$@#]*", context.getResources().getColor(R.color.raw_color_blue)) {
            @Override
            public void onClick(View widget, String text) {
            }
        };
    }

    public static ITextHandler getWechatAccount() {
        return WECHAT_ACCOUNT;
    }

    public static ITextHandler getURI() {
        return URI;
    }

    public static ITextHandler getTAG() {
        return TAG;
    }

    public static ITextHandler getAT() {
        return AT;
    }

    public static ITextHandler getEMPTY() {
        return EMPTY;
    }

    /**
     * Each call builds a new array of four handlers, leaving EMPTY out; getNormal likewise returns
     * a fresh array of two.
     */
    public static ITextHandler[] getAll() {
        return new ITextHandler[]{
                WECHAT_ACCOUNT,
                URI,
                TAG,
                AT
        };
    }

    public static ITextHandler[] getNormal() {
        return new ITextHandler[]{
                WECHAT_ACCOUNT,
                AT
        };
    }
}
