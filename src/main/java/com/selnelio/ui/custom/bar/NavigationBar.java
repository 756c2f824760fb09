/*
 * LinearLayout for a navigation bar that holds a list of NavButton entries. Each entry describes
 * one button by its background, icon and text drawable resource ids, plus its label.
 */
package com.selnelio.ui.custom.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 导航栏
 */
public final class NavigationBar extends LinearLayout {

    private List<NavButton> buttons = new ArrayList<>();

    public NavigationBar(Context context) {
        super(context);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is an inner, non-static class, so creating one needs a NavigationBar instance; the
     * constructor does not set textSize, so it stays 0.
     */
    public final class NavButton {

        private final int BgDrawable;
        private final int iconDrawable;
        private final int textDrawable;
        private final String text;
        private int textSize;

        public NavButton(int bgDrawable, int iconDrawable, String text, int textDrawable) {
            this.BgDrawable = bgDrawable;
            this.iconDrawable = iconDrawable;
            this.text = text;
            this.textDrawable = textDrawable;
        }
    }
}
