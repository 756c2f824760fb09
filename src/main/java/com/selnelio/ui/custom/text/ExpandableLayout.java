/*
 * A vertical LinearLayout that shows an UltraTextView cut to maxCollapsedLines, with a toggle
 * label and icon, and animates its own height between the cut and the full size. The constructor
 * reads the attributes and hides the layout. Inflation binds the child views by id, and setText
 * shows the layout and sets needsMeasure. The next onMeasure then measures the full text, records
 * its height, and cuts it and shows the toggles only when it has more lines than allowed. A toggle
 * click flips expanded and runs an ExpandAnimation that resizes the layout and the text each
 * frame, while touches to the children are blocked.
 */
package com.selnelio.ui.custom.text;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelio.ui.R;

public final class ExpandableLayout extends LinearLayout implements View.OnClickListener {

    public UltraTextView textView;
    public TextView toggleText;
    public ImageView toggleIcon;
    public ViewGroup container;
    /**
     * Optional map from position to the expanded flag, written on each toggle click when set.
     */
    public SparseBooleanArray collapseStates;
    public int position;
    public int maxCollapsedLines;
    public int animDuration;
    /**
     * Text alpha at the start of each animation, rising to 1 by its end; 0.7 unless set in XML.
     */
    public float animAlphaStart;
    public String expandText;
    public String collapseText;
    public Drawable expandDrawable;
    public Drawable collapseDrawable;
    public Drawable contentBackground;
    /**
     * 0 puts the toggle row on the left, 1 in the center and 2 on the right; any other value
     * leaves its layout gravity as it was.
     */
    public int gravity;
    public int textColor = Color.BLACK;
    public int toggleTextColor = Color.BLUE;
    public int textSize = 20;
    public int toggleTextSize = 18;
    public boolean textSelectable;
    public boolean justExpandable;
    /**
     * True from a toggle click until its animation ends; onInterceptTouchEvent uses it.
     */
    public boolean animating;
    /**
     * Set by setText so the next onMeasure measures the text again; that pass clears it.
     */
    public boolean needsMeasure;
    /**
     * True means the cut state: onMeasure limits the text to maxCollapsedLines and the toggles
     * show expandText and expandDrawable.
     */
    public boolean expanded = true;
    /**
     * Measured height of the whole layout in the cut state, the target when animating back to it.
     */
    public int collapsedHeight;
    /**
     * Full text height: the top of the line past the last one plus the text's compound top and
     * bottom padding.
     */
    public int extraHeight;
    /**
     * The layout's height minus the text's, the space the toggle row and other content take,
     * subtracted when sizing the text during the animation.
     */
    public int topOffset;
    public OnExpandStateChangeListener expandStateListener;

    public interface OnExpandStateChangeListener {
    }

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    @TargetApi(11)
    public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // Defaults are 8 lines and 300 ms; the label texts, drawables and background fall back to
        // resources when not given.
        maxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 8);
        animDuration = typedArray.getInt(R.styleable.ExpandableTextView_animDuration, 300);
        animAlphaStart = typedArray.getFloat(R.styleable.ExpandableTextView_animAlphaStart, 0.7f);
        expandText = typedArray.getString(R.styleable.ExpandableTextView_expandText);
        collapseText = typedArray.getString(R.styleable.ExpandableTextView_collapseText);

        if (expandText == null)
            expandText = getContext().getString(R.string.ui_expand);
        if (collapseText == null)
            collapseText = getContext().getString(R.string.ui_collapse);

        expandDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
        collapseDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
        if (expandDrawable == null)
            expandDrawable = loadDrawable(getContext(), R.mipmap.ui_expand_small_holo_light);
        if (collapseDrawable == null)
            collapseDrawable = loadDrawable(getContext(), R.mipmap.ui_collapse_small_holo_light);

        contentBackground = typedArray.getDrawable(R.styleable.ExpandableTextView_contentBackground);
        if (contentBackground == null)
            contentBackground = loadDrawable(getContext(), R.drawable.ui_white_gray_bg);
        gravity = typedArray.getInt(R.styleable.ExpandableTextView_collapseExpandGravity, gravity);
        textColor = typedArray.getColor(R.styleable.ExpandableTextView_contentTextColor, textColor);
        // Sizes are read as pixels, with defaults of 20 and 18 px, and later applied in
        // COMPLEX_UNIT_PX.
        textSize = typedArray.getDimensionPixelSize(R.styleable.ExpandableTextView_contentTextSize, textSize);
        toggleTextColor = typedArray.getColor(R.styleable.ExpandableTextView_collapseExpandTextColor, toggleTextColor);
        toggleTextSize = typedArray.getDimensionPixelSize(R.styleable.ExpandableTextView_collapseExpandTextSize, toggleTextSize);
        textSelectable = typedArray.getBoolean(R.styleable.ExpandableTextView_textSelectable, textSelectable);
        justExpandable = typedArray.getBoolean(R.styleable.ExpandableTextView_justExpandable, justExpandable);

        typedArray.recycle();

        setOrientation(VERTICAL);
        // The layout stays hidden until setText gets non-empty text.
        setVisibility(GONE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    public final void bindViews() {
        // The inflated content must contain views with all four ids, or the calls that follow fail
        // on null.
        textView = (UltraTextView) findViewById(R.id.ui_expandable_text);
        toggleText = (TextView) findViewById(R.id.ui_expand_collapse);
        toggleText.setText(expanded ? expandText : collapseText);
        toggleText.setOnClickListener(this);
        toggleIcon = (ImageView) findViewById(R.id.ui_expand_collapse_icon);
        toggleIcon.setImageDrawable(expanded ? expandDrawable : collapseDrawable);
        toggleIcon.setOnClickListener(this);
        container = (ViewGroup) findViewById(R.id.ui_expand_collapse_container);

        // The cast needs the container's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LayoutParams) container.getLayoutParams();
        switch (gravity) {
            case 0:
                params.gravity = Gravity.LEFT;
                break;
            case 1:
                params.gravity = Gravity.CENTER_HORIZONTAL;
                break;
            case 2:
                params.gravity = Gravity.RIGHT;
                break;
        }

        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setBackground(contentBackground);
        toggleText.setTextColor(toggleTextColor);
        toggleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, toggleTextSize);
        textView.setTextIsSelectable(textSelectable);
    }

    @Override
    public void onClick(View view) {
        // When onMeasure found no need to cut the text both toggles are gone and clicks do
        // nothing.
        if (toggleIcon.getVisibility() != VISIBLE && toggleText.getVisibility() != VISIBLE)
            return;

        expanded = !expanded;
        // After one click the toggles are hidden, so the guard above ignores every later click and
        // the change can't be undone.
        if (justExpandable) {
            toggleText.setVisibility(GONE);
            toggleIcon.setVisibility(GONE);
        }
        toggleText.setText(expanded ? expandText : collapseText);
        toggleIcon.setImageDrawable(expanded ? expandDrawable : collapseDrawable);

        if (collapseStates != null)
            collapseStates.put(position, expanded);

        // Set before starting so touches to the children are intercepted for the whole animation.
        animating = true;

        Animation animation;
        if (expanded) {
            // Back to the cut state: shrink from the current height to collapsedHeight.
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            // To the full state: grow by the hidden text. With layout 300, text 240 and
            // extraHeight 500, the end height is 560.
            animation = new ExpandAnimation(this, getHeight(), getHeight() + extraHeight - textView.getHeight());
        }
        // Fill-after keeps the last frame until onAnimationEnd clears the animation; the height is
        // already in the layout params.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    textView.setAlpha(animAlphaStart);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Stops any running animation before the new one starts.
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While animating, every touch goes to this layout rather than its children.
        return animating;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the pass after setText, while visible, does the two-step measure; all other passes
        // measure normally.
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        needsMeasure = false;

        // Measures with the toggles gone and no line limit to get the full line count.
        toggleText.setVisibility(GONE);
        toggleIcon.setVisibility(GONE);
        textView.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Text that fits leaves the toggles gone and nothing cut.
        if (textView.getLineCount() <= maxCollapsedLines)
            return;

        Layout layout = textView.getLayout();
        int lineEndPadding = layout.getLineTop(textView.getLineCount()) + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        extraHeight = lineEndPadding;

        if (expanded)
            textView.setMaxLines(maxCollapsedLines);
        toggleText.setVisibility(VISIBLE);
        toggleIcon.setVisibility(VISIBLE);

        // Measures again with the line limit and the toggle row in place.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (expanded) {
            // The height difference is only known after layout, so it is read on a later pass of
            // the message queue.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    topOffset = getHeight() - textView.getHeight();
                }
            });
            collapsedHeight = getMeasuredHeight();
        }
    }

    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
    }

    @Override
    public void setOrientation(int orientation) {
        if (orientation == HORIZONTAL) {
            // Only vertical orientation is allowed.
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    public void setText(@Nullable CharSequence text) {
        // setText requires the children to be bound and the layout to have layout params.
        needsMeasure = true;
        textView.setText(text);
        // New text always starts in the cut state.
        expanded = true;
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);

        clearAnimation();
        toggleText.setText(expanded ? expandText : collapseText);
        toggleIcon.setImageDrawable(expanded ? expandDrawable : collapseDrawable);
        // Undoes the fixed height left by an earlier animation, so the layout wraps its new
        // content.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    @Nullable
    public CharSequence getText() {
        // Returns an empty string before the children are bound.
        return textView == null ? "" : textView.getText();
    }

    public UltraTextView getTextView() {
        return textView;
    }

    public final class ExpandAnimation extends Animation {
        public final int startHeight;
        public final int endHeight;
        public final View target;

        public ExpandAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            // The duration is read when the animation is built, so later changes to animDuration
            // affect only new animations.
            setDuration(animDuration);
        }

        @Override
        public void applyTransformation(float time, Transformation targetTransformation) {
            // Linear between the two heights: from 300 to 560 at time 0.5 this gives 430, and the
            // text may then be 430 minus topOffset tall.
            int newHeight = (int) (startHeight + time * (endHeight - startHeight));
            textView.setMaxHeight(newHeight - topOffset);
            // Alpha is only animated when it doesn't already start at 1.
            if (Float.compare(animAlphaStart, 1.0f) != 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    textView.setAlpha(animAlphaStart + time * (1.0f - animAlphaStart));
                }
            }
            // Each frame writes the height into the target's layout params and asks for layout, so
            // the size persists after the animation.
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Drawable loadDrawable(@NonNull Context context, @DrawableRes int resId) {
        // Lollipop and later resolve the drawable against the theme; older versions use the
        // untheme'd call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(resId, context.getTheme());
        } else {
            return context.getResources().getDrawable(resId);
        }
    }
}
