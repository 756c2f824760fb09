/*
 * Builds a title bar from a layout holding back, title and options text views, set up from
 * TitleBar XML attributes in the two-argument constructor. Clicks on the three views go to
 * onClick, which passes them to an optional Navigator and, for back, falls back to the Activity's
 * onBackPressed. The static statusBarHeight is read once and shared by every bar; setLayoutParams
 * uses it as a top margin when belowStatus is set, and always forces the bar height. The
 * initialized flag lets setBackground accept backgrounds during construction and drop them
 * afterwards when backgroundEnabled is false.
 */
package com.selnelio.ui.custom.bar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelio.ui.R;

import com.selnelio.tools.SystemKits;
import com.selnelio.ui.util.layout.SuperLayoutInflater;
import com.selnelio.ui.util.DrawableHelper;
import com.selnelio.ui.util.Selector;
import com.selnelio.ui.base.pager.Navigator;
import unnamed.ViewUtils;

/**
 * 通用的标题栏
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener, Selector<TextView> {
    /**
     * Filled from SystemKits on the first attribute-based construction while still zero, then
     * reused by every bar.
     */
    public static int statusBarHeight;

    public TextView back, title, options;
    public boolean backgroundEnabled = true;
    /**
     * Pixel height from bar_height; -2 marks the attribute as absent, and setLayoutParams then
     * substitutes 44dp.
     */
    public int barHeight;
    public Navigator callback;
    public boolean belowStatus;
    /**
     * False while the constructors run, so setBackground lets construction-time backgrounds
     * through whatever backgroundEnabled holds.
     */
    private boolean initialized;

    /**
     * Sets initialized without inflating or reading attributes, so back, title and options stay
     * null on this path.
     */
    public TitleBar(Context context) {
        super(context);
        initialized = true;
    }

    @LayoutRes
    public int getLayoutId() {
        return R.layout.ui_title_bar;
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (statusBarHeight == 0) {
            statusBarHeight = SystemKits.getStatusBarHeight(getContext());
        }

        // The layout from getLayoutId() must contain tv_back, tv_options and tv_title, since the
        // casts and listener calls below use all three.
        SuperLayoutInflater.blockInflate(getClass().getSimpleName(), context, getLayoutId(), this, true);

        back = (TextView) findViewById(R.id.tv_back);
        options = (TextView) findViewById(R.id.tv_options);
        title = (TextView) findViewById(R.id.tv_title);

        back.setOnClickListener(this);
        title.setOnClickListener(this);
        options.setOnClickListener(this);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        String backText = array.getString(R.styleable.TitleBar_back_text);
        String titleText = array.getString(R.styleable.TitleBar_title);
        barHeight = array.getDimensionPixelSize(R.styleable.TitleBar_bar_height, -2);

        boolean backable = array.getBoolean(R.styleable.TitleBar_backable, true);
        boolean options = array.getBoolean(R.styleable.TitleBar_options, false);
        String optionText = array.getString(R.styleable.TitleBar_option_text);
        belowStatus = array.getBoolean(R.styleable.TitleBar_below_status, false);

        Drawable backIcon = array.getDrawable(R.styleable.TitleBar_back_drawable);
        Drawable optionIcon = array.getDrawable(R.styleable.TitleBar_option_drawable);
        int color = array.getColor(R.styleable.TitleBar_major_color, Color.BLACK);

        // Later steps win: an option icon or text shows options, but the options flag below shows
        // or hides them anyway; backable=false hides back, yet a non-empty back_text then calls
        // setBack, which shows it again.
        if (backIcon != null) {
            setBack(backIcon, null);
        }

        if (optionIcon != null) {
            setOptions(optionIcon, optionText);
        }

        title.setTextColor(color);
        this.options.setTextColor(color);
        back.setTextColor(color);

        title.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
        if (backable) {
            showBack();
        } else {
            hideBack();
        }

        if (!TextUtils.isEmpty(optionText)) {
            setOptions(optionIcon, optionText);
        }

        if (options) {
            showOptions();
        } else {
            hideOptions();
        }

        if (!TextUtils.isEmpty(backText)) {
            setBack(backIcon, backText);
        }

        // The superclass constructor can already apply the XML background through setBackground;
        // clearing it here, before initialized is set, is what removes it when background_enable
        // is false.
        backgroundEnabled = array.getBoolean(R.styleable.TitleBar_background_enable, true);
        if (!backgroundEnabled) {
            setBackground(null);
        }
        initialized = true;

        array.recycle();

        TextView[] releaseds = new TextView[]{
                this.back, this.options
        };

        // Only back and options get the pressed feedback from onNormal and onPressed; the title is
        // left out.
        DrawableHelper.bindSelector(this, releaseds);
    }

    public void setMajorColor(@ColorInt int majorColor) {
        title.setTextColor(majorColor);
        options.setTextColor(majorColor);
        back.setTextColor(majorColor);
    }

    public TextView getBack() {
        return back;
    }

    public TextView getOptions() {
        return options;
    }

    public TextView getTitle() {
        return title;
    }

    public void showBack() {
        back.setVisibility(VISIBLE);
    }

    public void hideBack() {
        back.setVisibility(GONE);
    }

    /**
     * With neither icon nor text the view is hidden; otherwise the padding is 5dp with an icon, or
     * 0 for text only.
     */
    public void setBack(Drawable backIcon, String backText) {
        back.setText(backText);
        ViewUtils.setCompoundDrawablesOrDefault(back, backIcon, null, null, null);

        if (backIcon == null && TextUtils.isEmpty(backText)) {
            hideBack();
        } else {

            if (backIcon == null) {
                back.setCompoundDrawablePadding(0);
            } else {
                back.setCompoundDrawablePadding(ViewUtils.dpToPx(getContext(), 5.0F));
            }
            showBack();
        }
    }

    public void showOptions() {
        options.setVisibility(VISIBLE);
    }

    public void hideOptions() {
        options.setVisibility(GONE);
    }

    public void showTitle() {
        title.setVisibility(VISIBLE);
    }

    public void setOptions(Drawable optionIcon, String optionText) {
        options.setText(optionText);
        ViewUtils.setCompoundDrawablesOrDefault(options, optionIcon, null, null, null);
        if (optionIcon == null && TextUtils.isEmpty(optionText)) {
            hideOptions();
        } else {
            showOptions();
        }
    }

    /**
     * Resource id 0 clears the text; neither overload hides the title, both only show it for
     * non-empty input.
     */
    public void setTitle(@StringRes int titleResId) {
        if (titleResId != 0) {
            showTitle();
        }
        title.setText(titleResId != 0 ? getContext().getText(titleResId) : "");
    }

    public void setTitle(String titleString) {
        if (!TextUtils.isEmpty(titleString)) {
            showTitle();
        }
        title.setText(titleString);
    }

    public void setCallback(Navigator callback) {
        this.callback = callback;
    }

    /**
     * Once the bar is constructed, every background change is dropped while backgroundEnabled is false.
     */
    @Override
    public void setBackground(Drawable background) {
        if (backgroundEnabled || !initialized) {
            super.setBackground(background);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            // getContext() must be an Activity for back clicks without a handling callback; title
            // and option clicks are ignored without a callback.
            if (null == callback || !callback.onClickBack()) {
                ((Activity) getContext()).onBackPressed();
            }
        } else if (v == title && null != callback) {
            callback.onClickTitle();
        } else if (v == options && null != callback) {
            callback.onClickOption();
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {

        SystemKits.isUpperKitkat();
        boolean bar = params instanceof ViewGroup.MarginLayoutParams;
        if (bar && belowStatus) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
            mlp.topMargin = statusBarHeight;
        }

        // Replaces any height the caller set: with no bar_height, barHeight is -2, so the height
        // is 44dp, e.g. 132px at density 3.0.
        params.height = -2 == barHeight ? ViewUtils.dpToPx(getContext(), 44.0F) : barHeight;
        super.setLayoutParams(params);
    }

    /**
     * onClickBack returns false, so back clicks still reach onBackPressed.
     */
    public static class EmptyCallback implements Navigator {

        @Override
        public void onClickTitle() {

        }

        @Override
        public void onClickOption() {

        }

        @Override
        public boolean onClickBack() {
            return false;
        }
    }

    @Override
    public void onNormal(TextView view) {
        view.setAlpha(1f);
    }

    @Override
    public void onPressed(TextView view) {
        view.setAlpha(.7f);
    }
}
