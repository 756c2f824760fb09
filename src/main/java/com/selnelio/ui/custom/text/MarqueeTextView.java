/*
 * Scrolls a single line of text sideways in one of two ways, chosen by the truncate_mode
 * attribute. In truncate mode it uses the platform MARQUEE ellipsize and makes it run by reporting
 * focus whenever the marquee is enabled. Otherwise, each text or font change posts resizeText,
 * which measures the text and repeats it with INTERVAL_FILL between copies. onDraw then draws the
 * compound drawables and the layout itself, shifting the layout left by an offset that grows with
 * elapsed time and invalidating each frame. setText keeps mOriginText only while the new text is
 * that original followed by the fill, so the repeats are built from one copy.
 */
package com.selnelio.ui.custom.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selnelio.tools.ViewKits;
import com.selnelio.ui.R;

/**
 * 开启MARQUEE后，横向滚动文本
 */
public class MarqueeTextView extends AppCompatTextView {

    /**
     * Milliseconds per pixel of scroll at speed 1, computed once for all instances from the first
     * constructor's context, so the offset grows by dp2px(20f) pixels per second times
     * mMarqueeSpeed.
     */
    private static float FACTOR;
    /**
     * Gap put between repeated copies of the text; setText also searches for it to recognise text
     * that resizeText built.
     */
    private static String INTERVAL_FILL = "         ";

    private boolean mMarqueeEnable = true;
    /**
     * Single copy of the text; the empty string means not yet known, so resizeText takes the
     * current text as the original.
     */
    private CharSequence mOriginText = "";
    private float mMarqueeSpeed = 1.0f;
    /**
     * Current leftward shift of the layout in pixels, wrapped back to 0 once one copy plus the
     * fill has scrolled past.
     */
    private float mMarqueeOffset;
    /**
     * Measured width of one copy plus the fill: the period after which the repeated text looks the
     * same again.
     */
    private float mOriginWidth;
    /**
     * Time of the previous scrolled frame; 0 means the next frame only starts timing and adds no
     * offset.
     */
    private long mLastDraw;

    private Rect mCompoundSize = new Rect();
    private Rect mTextBounds = new Rect();
    /**
     * Width of the whole, possibly repeated, text, compared with the text area in onDraw.
     */
    private float mTextWidth;
    private boolean mTruncateMode;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (0 == FACTOR)
            FACTOR = 1000f / ViewKits.dp2px(context, 20f);

        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView);
        mTruncateMode = array.getBoolean(R.styleable.MarqueeTextView_truncate_mode, false);
        mMarqueeEnable = array.getBoolean(R.styleable.MarqueeTextView_marquee_enable, true);
        mMarqueeSpeed = array.getFloat(R.styleable.MarqueeTextView_marquee_speed, 1f);

        // Speeds of zero or below from XML are replaced by 1, so an attribute value always makes
        // the offset grow.
        if (0f >= mMarqueeSpeed)
            mMarqueeSpeed = 1f;

        // Focus and a single horizontally scrolling line are what the platform marquee needs;
        // outside truncate mode ellipsize is cleared so the full text is laid out for onDraw to
        // scroll, and a repeat limit of -1 makes the platform marquee repeat forever.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setMaxLines(1);
        setHorizontallyScrolling(true);
        setEllipsize(mTruncateMode ? TextUtils.TruncateAt.MARQUEE : null);
        setMarqueeRepeatLimit(mTruncateMode ? -1 : 0);
        array.recycle();
        // Text from XML was set before resizeText existed, so measure it now.
        measureTextWidth();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The real focus state is ignored: the view acts as focused exactly when the platform
        // marquee should run, so focus moving elsewhere does not stop it.
        super.onFocusChanged(mMarqueeEnable && mTruncateMode, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(mMarqueeEnable && mTruncateMode);
    }

    @Override
    public boolean isFocused() {
        // The platform marquee runs only in a focused view, so truncate mode reports focus
        // whenever the marquee is enabled, and a disabled marquee always reports unfocused.
        return mMarqueeEnable && (mTruncateMode || super.isFocused());
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // The superclass constructor calls setText before this class's field initializers run, so
        // mOriginText can still be null here.
        text = null == text ? "" : text;
        mOriginText = null == mOriginText ? "" : mOriginText;
        super.setText(text, type);
        boolean churt = false;

        // Keep the origin text only if the new text is the origin text followed by the fill
        if (text.length() >= mOriginText.length()) {
            // For example, with original "abc", the text "abc" + fill + "abc" has the fill at
            // index 3, equal to the original's length, so the original survives; any other text
            // clears it.
            final int divIdx = text.toString().indexOf(INTERVAL_FILL);
            churt = divIdx > 0;
            if (churt) {
                churt = divIdx == mOriginText.length();
                if (churt) {
                    churt = text.subSequence(0, divIdx).toString().equals(mOriginText.toString());
                }
            }
        }

        if (!churt) {
            mOriginText = "";
        }

        measureTextWidth();
    }

    @Override
    public void setTextScaleX(float size) {
        super.setTextScaleX(size);
        measureTextWidth();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        measureTextWidth();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        measureTextWidth();
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        measureTextWidth();
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
        measureTextWidth();
    }

    /**
     * Runs resizeText after the current message and replaces any pending run, so a burst of
     * changes causes one measurement; the field is still null while the superclass constructor
     * runs.
     */
    private void measureTextWidth() {
        if (null == resizeText)
            return;
        removeCallbacks(resizeText);
        post(resizeText);
    }

    public void setMarqueeSpeed(float speed) {
        mMarqueeSpeed = speed;
    }

    /**
     * In truncate mode enabling requests a new layout; every other case resets the offset and
     * timer, so the text redraws unshifted and the next scroll starts from the left without a time
     * jump.
     */
    public void setMarqueeEnable(boolean enable) {
        mMarqueeEnable = enable;

        if (mMarqueeEnable && mTruncateMode)
            requestLayout();
        else {
            mLastDraw = 0;
            mMarqueeOffset = 0;
            invalidate();
        }
    }

    /**
     * Fills mTextBounds with the area inside the compound padding in scrolled coordinates and
     * returns its width, which is the view width minus both compound paddings.
     */
    private int getTextBounds() {
        final int compoundPaddingLeft = getCompoundPaddingLeft();
        final int compoundPaddingRight = getCompoundPaddingRight();
        final int compoundPaddingTop = getCompoundPaddingTop();
        final int compoundPaddingBottom = getCompoundPaddingBottom();
        final int scrollX = getScrollX();
        final int scrollY = getScrollY();
        final int right = getRight();
        final int left = getLeft();
        final int bottom = getBottom();
        final int top = getTop();

        mTextBounds.set(compoundPaddingLeft + scrollX,
                compoundPaddingTop + scrollY,
                right - left + scrollX - compoundPaddingRight,
                bottom - top + scrollY - compoundPaddingBottom);

        return mTextBounds.width();
    }

    // Repeats the text, separated by the fill, until it is long enough to scroll seamlessly
    private final Runnable resizeText = () -> {
        // An empty original means setText has just cleared it, so the displayed text becomes the
        // new original.
        if ("".equals(mOriginText.toString())) {
            mOriginText = getText().toString();
        }
        mOriginWidth = getPaint().measureText(mOriginText.toString() + INTERVAL_FILL);

        final String origin = getText().toString();
        mTextWidth = getPaint().measureText(origin);
        final int maxWidth = getTextBounds();
        String text = origin;

        // Only text wider than a third of the area is repeated, and copies are added until the
        // result is at least two periods wide and more than twice the area. With an area of 300, a
        // copy of 150 and a fill of 30 (period 180), widths go 150, 330, 510, 690, and the loop
        // stops there.
        while (mTextWidth > maxWidth / 3 && (mTextWidth < mOriginWidth * 2 || mTextWidth <= maxWidth * 2)) {
            text += INTERVAL_FILL + origin;
            mTextWidth = getPaint().measureText(text);
            setText(text);
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        // Outside truncate mode the superclass drawing is bypassed, so compound drawables are
        // placed by hand: left and right ones centred vertically, top and bottom ones centred
        // horizontally, beside the text area.
        if (!mTruncateMode) {
            final TextPaint paint = getPaint();
            final int paddingLeft = getPaddingLeft();
            getPaddingRight();
            final int paddingTop = getPaddingTop();
            getPaddingBottom();
            final int drawablePadding = getCompoundDrawablePadding();
            final int compoundPaddingLeft = getCompoundPaddingLeft();
            final int compoundPaddingRight = getCompoundPaddingRight();
            final int compoundPaddingTop = getCompoundPaddingTop();
            final int compoundPaddingBottom = getCompoundPaddingBottom();
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();
            final int right = getRight();
            final int left = getLeft();
            final int bottom = getBottom();
            final int top = getTop();
            final Drawable[] dr = getCompoundDrawables();
            final int textHeight = bottom - top - compoundPaddingBottom - compoundPaddingTop;
            final int textWidth = right - left - compoundPaddingRight - compoundPaddingLeft;
            mTextBounds.set(compoundPaddingLeft + scrollX,
                    compoundPaddingTop + scrollY,
                    right - left + scrollX - compoundPaddingRight,
                    bottom - top + scrollY - compoundPaddingBottom);

            if (dr[0] != null) {
                dr[0].copyBounds(mCompoundSize);
                canvas.save();
                canvas.translate(paddingLeft + scrollX, compoundPaddingTop + scrollY + (textHeight - mCompoundSize.height()) / 2);
                dr[0].draw(canvas);
                canvas.restore();
            }
            if (dr[1] != null) {
                dr[1].copyBounds(mCompoundSize);
                canvas.save();
                canvas.translate(compoundPaddingLeft + (textWidth - mCompoundSize.width()) / 2 + scrollX, paddingTop + scrollY);
                dr[1].draw(canvas);
                canvas.restore();
            }
            if (dr[2] != null) {
                dr[2].copyBounds(mCompoundSize);
                canvas.save();
                canvas.translate(mTextBounds.right + drawablePadding, compoundPaddingTop + scrollY + (textHeight - mCompoundSize.height()) / 2);
                dr[2].draw(canvas);
                canvas.restore();
            }
            if (dr[3] != null) {
                dr[3].copyBounds(mCompoundSize);
                canvas.save();
                canvas.translate(compoundPaddingLeft + scrollX + (textWidth - mCompoundSize.width()) / 2, mTextBounds.bottom + drawablePadding);
                dr[3].draw(canvas);
                canvas.restore();
            }

            // Clipping to the text area keeps the shifted layout from drawing over the drawables
            // or the padding.
            canvas.save();
            canvas.clipRect(mTextBounds.left, mTextBounds.top, mTextBounds.right, mTextBounds.bottom);
            canvas.translate(compoundPaddingLeft, compoundPaddingTop);

            final Layout layout = getLayout();
            final int textColor = getCurrentTextColor();
            paint.setColor(textColor);

            // Only text wider than the area can scroll; resizeText makes such text at least two
            // periods wide.
            final float available = mTextWidth - mTextBounds.width();

            if (mMarqueeEnable && available > 0) {
                final long currentTimeMillis = System.currentTimeMillis();

                if (0 == mLastDraw)
                    mLastDraw = currentTimeMillis;

                // Elapsed milliseconds divided by FACTOR gives pixels; for example, if dp2px(20f)
                // is 60, FACTOR is 1000/60 and a 50 ms frame at speed 1 adds 3 pixels.
                mMarqueeOffset += (currentTimeMillis - mLastDraw) / FACTOR * mMarqueeSpeed;
                // Wrapping back after one period lands on an identical copy of the text, so the
                // jump can't be seen; the available check keeps the end of the text from moving
                // past the right edge.
                if (mMarqueeOffset > available || mMarqueeOffset >= mOriginWidth) {
                    mMarqueeOffset = 0;
                }

                canvas.translate(-mMarqueeOffset, 0);
                layout.draw(canvas);
                mLastDraw = currentTimeMillis;
                // Invalidating from onDraw schedules the next frame, so scrolling goes on for as
                // long as the view is drawn.
                invalidate();
            } else {
                layout.draw(canvas);
            }

            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
