/*
 * Draws one editable text line as a fixed-height row and maps edits from a bound EditText onto
 * that line's character list. The row has a check marker on the left, dashed connector strokes
 * above and below it, an optional dashed frame when the line is checked, and then each character
 * drawn with an outline pass and a fill pass. bindEditor attaches InternalTextListener, which
 * turns each text change into a deletion, insertion or replacement in TextEditableLine.chars. A
 * newline, or a delete at the line start, is handed to LineEditorListener to split or merge lines.
 * Taps go through MotionKits to MotionListener, which either toggles the check state or moves the
 * selection, and a posted Runnable blinks the cursor. setLine must run before drawing, touch
 * handling or binding, because all of them dereference mLine.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.selnelio.tools.CommonKits;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.ViewKits;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;
import com.selnelio.tools.text.TextKits;
import com.selnelio.tools.text.layout.LayoutKits;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.ui.videomake.preview.style.AdapterPreviewStyle;

import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.List;

public class LineEditor extends View {
    private static final Logcat LOGCAT = Logcat.obtain(LineEditor.class);

    /**
     * onMeasure forces the row to exactly this many dp tall, whatever the parent's height spec is.
     */
    public static final int ITEM_HEIGHT_DP = 45;
    private static final int CURSOR_COLOR = 0x3f000000;
    /**
     * Scratch buffer for filter, shared by every instance. Its capacity of 100 matches the
     * LengthFilter(100) set in bindEditor, so one change's inserted text fits.
     */
    private static final CharBuffer CHAR_BUFFER = CharBuffer.allocate(100);
    /**
     * Characters that filter drops from typed or pasted input. Here that is only the space
     * character.
     */
    private static final char[] UNLAW_CHARS = {' '};
    /**
     * Set once to 1dp in pixels by the first constructor call; being static, every later instance
     * reuses that value.
     */
    private static int TEXT_BOX_STROKE_WIDTH = 0;
    private static int CHECK_BOX_STROKE_GAP = 0;

    private int mMaxLength = TextEditableLine.MAX_LENGTH;
    private LineEditorListener mLineListener;
    private TextEditableLine mLine;
    private MotionKits mMotionKits;
    private Paint mPaint = new Paint();
    private TextPaint mTextPaint = new TextPaint();
    /**
     * Gap in pixels after each drawn character. measureChars counts it only between characters,
     * not after the last one.
     */
    private float mLetterSpacing = 10;
    /**
     * onDraw translates by this value twice, so text starts at 2 * padding + box width. findSelect
     * uses the same left edge.
     */
    private int mPadding;
    private final InternalTextListener mInputListener = new InternalTextListener();
    private boolean mBottomLine;
    /**
     * True while the blink loop is scheduled. mCursorShown is the current blink phase.
     */
    private boolean mCursorFocused;
    private boolean mCursorShown;
    private final RectF mCheckBox = new RectF();
    private final Path mPath = new Path();
    private final Point mCheckBoxRadius = new Point();
    /**
     * Zero means the default box, a third of the row height, as built in onMeasure.
     */
    private int mCheckBoxSize;
    private float mCheckStrokeWidth;

    private static final char[] BASE_CHAR = {'我'};
    /**
     * Width of BASE_CHAR in the current paint. measureChars scales symbols to this width. It stays
     * 0 until setTextSize or setTypeface runs.
     */
    private float mBaseCharSize = 0;
    private static final int DIVIDER_LINE_COLOR = 0xffff3a46;
    static final int CHECK_BOX_COLOR = 0xffffce00;
    static final int CHECK_FILL_COLOR = Color.TRANSPARENT;
    private static final int DASHED_LINE_COLOR = 0xff4c4b4b;

    private PathEffect mDashPathEffect;
    private PathEffect mCheckDashPathEffect;
    private Bitmap mCheckedIcon;
    private Rect mIconSrc = new Rect();
    private RectF mIconDst = new RectF();
    private int mTextStrokeColor = Color.WHITE;
    private float mTextStrokeWidth = 3;
    private int mTextShadowColor = 0x7f000000;

    public LineEditor(Context context, LineEditorListener lineListener) {
        super(context);
        if (TEXT_BOX_STROKE_WIDTH == 0) {
            TEXT_BOX_STROKE_WIDTH = ViewKits.dp2px(getContext(), 1);
        }
        if (CHECK_BOX_STROKE_GAP == 0) {
            CHECK_BOX_STROKE_GAP = ViewKits.dp2px(context, 1);
        }
        mLineListener = lineListener;
        mMotionKits = new MotionKits(getContext(), new MotionListener());
        mTextPaint.setAntiAlias(true);
        // Connector dashes are 1dp on and 1dp off; the checked-frame dashes below are 4dp on and
        // 2dp off.
        mDashPathEffect = new DashPathEffect(new float[]{CHECK_BOX_STROKE_GAP, CHECK_BOX_STROKE_GAP}, 1);
        mCheckDashPathEffect = new DashPathEffect(new float[]{CHECK_BOX_STROKE_GAP * 4, CHECK_BOX_STROKE_GAP * 2}, 1);
        mCheckBoxRadius.set(CHECK_BOX_STROKE_GAP, CHECK_BOX_STROKE_GAP);
        mCheckStrokeWidth = CHECK_BOX_STROKE_GAP;
        mCheckedIcon = ((BitmapDrawable) getResources().getDrawable(R.mipmap.icon_line_checked)).getBitmap();
        mIconSrc.set(0, 0, mCheckedIcon.getWidth(), mCheckedIcon.getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(ViewKits.dp2px(getContext(), ITEM_HEIGHT_DP), MeasureSpec.EXACTLY));
        // The box side is a third of the measured height and is centred vertically at x = 0. For
        // example, a 135px row gives a 45px box with top 45.
        final int boxWidth = getMeasuredHeight() / 3;
        final int boxTop = (getMeasuredHeight() - boxWidth) / 2;
        mCheckBox.set(0, boxTop, boxWidth, boxTop + boxWidth);
        // A size from setCheckBoxStyle keeps the box centred on the same point.
        if (mCheckBoxSize > 0) {
            mCheckBox.inset((boxWidth - mCheckBoxSize) / 2f, (boxWidth - mCheckBoxSize) / 2f);
        }
        // One vertical segment from the row top down to the box top, along the box centre. onDraw
        // draws it above the box and, shifted by box.bottom, below it as well.
        mPath.reset();
        mPath.moveTo(mCheckBox.centerX(), 0);
        mPath.lineTo(mCheckBox.centerX(), mCheckBox.top);
        mIconDst.set(mCheckBox);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // save/restore brackets every translation below, so the canvas leaves this method
        // unchanged.
        canvas.save();
        mPaint.setStrokeWidth(mCheckStrokeWidth);
        canvas.translate(mPadding, 0);
        mPaint.setPathEffect(null);

        // There are three marker states: the icon when checked, a rounded outline for a non-empty
        // unchecked line, and for an empty line a dashed stub plus a red bar across the box
        // centre.
        if (mLine.isChecked()) {
            canvas.drawBitmap(mCheckedIcon, mIconSrc, mIconDst, mPaint);
        } else if (!mLine.isEmpty()) {
            mPaint.setColor(DASHED_LINE_COLOR);
            mPaint.setShadowLayer(1, 1, 2, 0xa0ffffff);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(mCheckBox, mCheckBoxRadius.x, mCheckBoxRadius.y, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setPathEffect(mDashPathEffect);
            mPaint.setColor(DASHED_LINE_COLOR);
            // On the bottom line the stub stops at the box centre instead of running to its
            // bottom.
            canvas.drawLine(mCheckBox.centerX(), mCheckBox.top, mCheckBox.centerX(), !mBottomLine ? mCheckBox.bottom : mCheckBox.centerY(), mPaint);
            mPaint.setPathEffect(null);
            mPaint.setColor(DIVIDER_LINE_COLOR);
            canvas.drawLine(mCheckBox.left, mCheckBox.centerY(), mCheckBox.right, mCheckBox.centerY(), mPaint);
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(mDashPathEffect);
        mPaint.setColor(DASHED_LINE_COLOR);
        mPaint.setShadowLayer(1, 1, 2, 0x4f000000);
        canvas.drawPath(mPath, mPaint);
        // The bottom line gets no connector below its box.
        if (!mBottomLine) {
            canvas.translate(0, mCheckBox.bottom);
            canvas.drawPath(mPath, mPaint);
            canvas.translate(0, -mCheckBox.bottom);
        }

        // The origin is now at 2 * padding + box width, where the first character starts.
        canvas.translate(mPadding + mCheckBox.width(), 0);
        if (mLine.isChecked()) {
            mPaint.setShadowLayer(0, 0, 0, 0);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.TRANSPARENT);
            // This fill is transparent. The dashed frame that follows ends at the same right edge
            // that getAvailableWidth measures to.
            canvas.drawRect(-TEXT_BOX_STROKE_WIDTH * 3,
                    TEXT_BOX_STROKE_WIDTH * 2,
                    getMeasuredWidth() - (mPadding * 3 + mCheckBox.width()),
                    getMeasuredHeight() - TEXT_BOX_STROKE_WIDTH * 2,
                    mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(TEXT_BOX_STROKE_WIDTH);
            mPaint.setColor(CHECK_BOX_COLOR);
            mPaint.setPathEffect(mCheckDashPathEffect);
            canvas.drawRect(-TEXT_BOX_STROKE_WIDTH * 3,
                    TEXT_BOX_STROKE_WIDTH * 3,
                    getMeasuredWidth() - (mPadding * 3 + mCheckBox.width()),
                    getMeasuredHeight() - TEXT_BOX_STROKE_WIDTH * 3,
                    mPaint);
        }

        if (!mLine.chars.isEmpty()) {
            // The blink loop is started lazily here when the line has a selection but no loop is
            // running.
            if (mLine.getSelect() >= 0 && !mCursorFocused) {
                showCursor();
            }
            // Moves the origin to the row's vertical middle plus the baseline offset for
            // mTextPaint, so every character draws at y = 0.
            canvas.translate(0, LayoutKits.calcPaintBaseLineOffset(mTextPaint) + getMeasuredHeight() / 2);
            mTextPaint.setShadowLayer(2, 0, 1, mTextShadowColor);

            final int size = mLine.chars.size();
            TextEditableLine.EditableChar c;
            for (int i = 0; i < size; i++) {
                c = mLine.chars.get(i);
                // The cursor sits in the letter-spacing gap before the focused character. A
                // 1px-larger translucent dark rectangle is drawn first, then a rectangle in the
                // text colour spanning ascent to descent.
                if (c.focused && mCursorShown) {
                    final float top = mTextPaint.ascent();
                    final float bottom = top + (mTextPaint.descent() - mTextPaint.ascent());
                    final int color = mTextPaint.getColor();
                    mTextPaint.setColor(CURSOR_COLOR);
                    canvas.drawRect(-mLetterSpacing - 1, top - 1, 1, bottom + 1, mTextPaint);
                    mTextPaint.setColor(color);
                    canvas.drawRect(-mLetterSpacing, top, 0, bottom, mTextPaint);
                }
                // Entries for which isRL is true are neither drawn nor advanced past.
                if (!c.isRL()) {
                    final float ts = mTextPaint.getTextSize();
                    final int color = mTextPaint.getColor();
                    // sizeScale comes from measureChars, and it is 1 unless the entry was rescaled
                    // as a symbol. The base size is restored after the character is drawn.
                    mTextPaint.setTextSize(c.sizeScale * ts);
                    // The outline pass runs before the fill so the fill sits on top. It is skipped
                    // when either the stroke width or the stroke colour is zero.
                    if (mTextStrokeWidth * mTextStrokeColor != 0) {
                        mTextPaint.setStrokeWidth(mTextStrokeWidth);
                        mTextPaint.setColor(mTextStrokeColor);
                        mTextPaint.setStyle(Paint.Style.STROKE);
                        canvas.drawText(c.chars, 0, c.chars.length, 0, 0, mTextPaint);
                    }
                    mTextPaint.setStrokeWidth(0);
                    mTextPaint.setColor(color);
                    mTextPaint.setStyle(Paint.Style.FILL);
                    canvas.drawText(c.chars, 0, c.chars.length, 0, 0, mTextPaint);
                    mTextPaint.setTextSize(ts);
                    // The advance uses the width cached by measureChars, so widths must be
                    // remeasured after any paint change.
                    canvas.translate(mLetterSpacing + c.width, 0);
                }
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to MotionKits. Returning true keeps this view receiving the rest of the
        // gesture.
        mMotionKits.handleMotionEvent(event, false);
        return true;
    }

    /**
     * Width left for text. For example, width 1000, padding 20 and a 45px box give 1000 - (60 +
     * 45) = 895.
     */
    int getAvailableWidth() {
        return Math.round(getMeasuredWidth() - (mPadding * 3 + mCheckBox.width()));
    }

    /**
     * Flips the blink phase and reschedules itself every 500 ms while the line has a selection.
     * Once the selection is gone, hideCursor stops the loop.
     */
    private void switchCursor() {
        mCursorShown = !mCursorShown;
        if (mLine.getSelect() >= 0) {
            mCursorFocused = true;
            removeCallbacks(CURSOR);
            postDelayed(CURSOR, 500);
            invalidate();
        } else {
            hideCursor();
        }
    }

    /**
     * Kept in a field so removeCallbacks cancels the same instance that postDelayed queued.
     */
    private final Runnable CURSOR = this::switchCursor;

    private void showCursor() {
        // switchCursor flips the phase; forcing it to shown afterwards makes the cursor appear at
        // once after a tap.
        switchCursor();
        this.mCursorShown = true;
    }

    private void hideCursor() {
        // This only acts while the loop runs, so repeated calls cost nothing and invalidate only
        // once.
        if (mCursorFocused) {
            mCursorFocused = false;
            mCursorShown = false;
            removeCallbacks(CURSOR);
            invalidate();
        }
    }

    void bindEditor(EditText editText) {
        // The tag holds the listener stored by an earlier bindEditor call. Removing both that
        // listener and this one before setText keeps the programmatic text from being handled as
        // typing.
        InternalTextListener listener = ((InternalTextListener) editText.getTag());
        editText.setVisibility(VISIBLE);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        editText.removeTextChangedListener(listener);
        editText.removeTextChangedListener(mInputListener);
        editText.setText(mLine.getEditable());
        // The EditText caret goes one past getEditSelect(), the same offset that reset uses.
        editText.setSelection(mLine.getEditSelect() + 1);
        editText.addTextChangedListener(mInputListener);
        editText.setTag(mInputListener);
        mInputListener.editText = editText;
        editText.requestFocus();
        SystemKits.showSoftInput(getContext(), editText);
    }

    /**
     * Detaches the watcher before hiding, so later changes to the EditText no longer reach this
     * line.
     */
    void unbindEditor(EditText editText) {
        editText.removeTextChangedListener(mInputListener);
        mInputListener.editText = null;
        editText.setVisibility(GONE);
    }

    /**
     * Holds the text as it was before the current change, for deletions and replacements. The
     * locked flag makes the watcher ignore the change that reset itself causes.
     */
    private class InternalTextListener implements TextWatcher {
        private EditText editText;
        private CharSequence beforeInput;
        private boolean locked;

        private void reset() {
            // locked is set before setText, so the resulting beforeTextChanged keeps the old
            // snapshot and the matching onTextChanged only clears the flag.
            locked = true;
            editText.setText(mLine.getEditable());
            editText.setSelection(mLine.getEditSelect() + 1);
        }

        /**
         * Returns the input with UNLAW_CHARS removed, or null when nothing remains. For example,
         * "a b" becomes {'a','b'} and " " becomes null.
         */
        private char[] filter(char[] chars) {
            CHAR_BUFFER.clear();
            for (char c : chars) {
                boolean lawChar = true;
                for (char un : UNLAW_CHARS) {
                    if (c == un) {
                        lawChar = false;
                        break;
                    }
                }
                if (lawChar) CHAR_BUFFER.put(c);
            }
            // The buffer position equals the number of characters kept; rewinding it to 0 lets get
            // copy them out.
            if (CHAR_BUFFER.position() > 0) {
                chars = new char[CHAR_BUFFER.position()];
                CHAR_BUFFER.position(0);
                CHAR_BUFFER.get(chars);
                return chars;
            } else {
                return null;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LOGCAT.e("beforeTextChanged--->" + s.toString() + "; start: " + start + "; count: " + count + "; after: " + after);
            if (!locked) beforeInput = s.subSequence(0, s.length());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LOGCAT.e("onTextChanged--->" + s.toString() + "; start: " + start + "; beforeInput: " + before + "; count: " + count);
            try {
                // This change came from reset, so the model is already in step and the flag is
                // simply cleared.
                if (locked) {
                    locked = false;
                    // delete mode: <before, count>
                } else if (count < before && count == 0) {
                    // The entry before the cursor is deleted. At the line start (select < 0) the
                    // listener is asked to merge with the previous line; if it refuses, the
                    // EditText is restored.
                    final int select = mLine.getSelect() - 1;
                    if (select < 0) {
                        if (!mLineListener.onMergeLine(LineEditor.this)) reset();
                        return;
                    } else {
                        // Several characters deleted at once are removed as one line entry per
                        // piece that breakChar returns for the deleted text, ending at select.
                        final int rmCount = before - count;
                        if (rmCount > 1) {
                            final List<char[]> breaks = TextKits.breakChar(beforeInput.subSequence(start, start + rmCount).toString());
                            List<TextEditableLine.EditableChar> chars = new ArrayList<>(breaks.size());
                            for (int i = 0, size = breaks.size(); i < size; i++) {
                                // Entries are taken backwards from select. For example, select 5
                                // with two pieces collects entries 5 and 4.
                                chars.add(mLine.chars.get(select - i));
                            }
                            mLine.chars.removeAll(chars);
                        } else {
                            mLine.chars.remove(select);
                        }
                        invalidate();
                    }
                    // insert mode: <before, count>
                } else if (count > before && before == 0) {
                    final int select = mLine.getSelect();
                    // Only the newly inserted text is filtered. If it was all spaces, the EditText
                    // is rewritten so the spaces disappear.
                    char[] filtered = filter(s.subSequence(start, start + (count - before)).toString().toCharArray());
                    if (filtered == null) {
                        reset();
                        return;
                    }
                    List<char[]> breaks = TextKits.breakChar(filtered);
                    // A leading newline piece means Enter. The line is split at select, and no
                    // other inserted pieces are added in this branch.
                    if (breaks.get(0)[0] == '\n') {
                        if (!mLineListener.onSplitLine(LineEditor.this, select)) {
                            reset();
                        }
                    } else {
                        // The line may hold up to mMaxLength + 1 entries. For example, a limit of
                        // 10 with 8 entries lets at most 3 pieces in.
                        final int maxLen = mMaxLength + 1;
                        final int lineLen = mLine.chars.size();
                        final int size = Math.min(breaks.size(), maxLen - lineLen);
                        // Inserting in reverse at one index keeps the original order. Pieces A and
                        // B at index 3 become B at 3, then A at 3, giving A, B.
                        for (int i = size - 1; i >= 0; i--) {
                            mLine.chars.add(select, TextEditableLine.newChar(-1, breaks.get(i)));
                        }
                        // At the limit, the EditText is rebuilt from the model so pieces that were
                        // cut off vanish from it too.
                        if (mLine.size() == mMaxLength) {
                            reset();
                        }
                    }
                    // New entries have no width yet; measuring them before invalidate lets onDraw
                    // advance correctly.
                    measureChars();
                    invalidate();
                    // replace mode
                } else {
                    char[] filtered = filter(s.subSequence(start, start + count).toString().toCharArray());
                    if (filtered == null) {
                        reset();
                        return;
                    }
                    final List<char[]> breaks = TextKits.breakChar(filtered);
                    List<char[]> prevChars = TextKits.breakChar(s.subSequence(0, start - 1).toString().toCharArray());
                    List<char[]> removedChars = TextKits.breakChar(beforeInput.subSequence(start, start + before).toString().toCharArray());
                    // The replaced entries start at the piece count before start. removeList
                    // receives first index select and last index select + removedChars.size() - 1,
                    // and the new pieces then go in at select.
                    final int select = prevChars.size();
                    CommonKits.removeList(mLine.chars, select, select + removedChars.size() - 1);
                    final int maxLen = mMaxLength + 1;
                    final int lineLen = mLine.chars.size();
                    final int size = Math.min(breaks.size(), maxLen - lineLen);
                    for (int i = size - 1; i >= 0; i--) {
                        mLine.chars.add(select, TextEditableLine.newChar(-1, breaks.get(i)));
                    }
                    if (mLine.size() == mMaxLength) {
                        reset();
                    }
                    measureChars();
                    invalidate();
                }
                // The shared style flag is set only after an edit completes. The early returns for
                // merge and all-filtered input skip it.
                AdapterPreviewStyle.styleChangeConfirmed = true;
            } catch (Exception e) {
                LOGCAT.exception(e);
                mLine.clear();
                setSelect(0);
                reset();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            LOGCAT.e("afterTextChanged--->" + s.toString());
        }
    }

    private class MotionListener extends MotionEventCallback {
        @Override
        public boolean onClick(MotionEvent event, boolean isDoubleTap, boolean isChecked) {
            // A tap outside the marker area moves the selection. Inside it, the target state is
            // checked when the gesture is flagged as checked, and otherwise it is the opposite of
            // the current state.
            if (mLine != null && !check(event.getX(), isChecked || !mLine.isChecked())) {
                performClick();
                setSelect(findSelect(event.getX()));
            } else if (isChecked) {
                mLineListener.onRequestCheckAll(LineEditor.this);
            }
            return true;
        }
    }

    /**
     * Returns true for any x inside padding + box width, even when nothing changes. An empty line
     * never changes state, and the XOR means only a real change notifies the listener.
     */
    private boolean check(float x, boolean check) {
        if (x < mPadding + mCheckBox.width()) {
            if (!mLine.isEmpty() && mLine.isChecked() ^ check) {
                mLine.setChecked(check);
                mLineListener.onCheckChanged(LineEditor.this, check);
                invalidate();
            }
            return true;
        }
        return false;
    }

    /**
     * Maps a tap x to a character index by comparing it with character midpoints. For example,
     * left 35, width-20 characters and spacing 10: x = 50 passes midpoint 45 but not 75, so index
     * 1.
     */
    private int findSelect(float x) {
        if (!mLine.chars.isEmpty()) {
            float left = mPadding * 2 + mCheckBox.width();
            float width = measureChars();

            // Taps before the first midpoint or after the last one clamp to the first or last
            // index.
            if (x < left + mLine.chars.get(0).width / 2F) return 0;
            if (x > left + width - mLine.chars.get(mLine.chars.size() - 1).width / 2F) return mLine.chars.size() - 1;

            final int size = mLine.chars.size();
            float chLeft = 0;
            for (int i = 0; i < size; i++) {
                final TextEditableLine.EditableChar c = mLine.chars.get(i);
                if (x < left + chLeft + c.width / 2) return i;
                chLeft += c.width + mLetterSpacing;
            }
        }
        return 0;
    }

    /**
     * Caches each entry's width and sizeScale and returns the total line width, with spacing
     * counted only between characters. A symbol measured at 10 with a base of 30 gets scale 3 and
     * width 30.
     */
    private float measureChars() {
        float width = 0;
        if (mLine != null && !mLine.chars.isEmpty()) {
            for (int i = 0; i < mLine.size(); i++) {
                final TextEditableLine.EditableChar ch = mLine.chars.get(i);
                ch.width = mTextPaint.measureText(String.valueOf(ch.chars));
                if (ch.isSymbol()) {
                    ch.sizeScale = mBaseCharSize / ch.width;
                    ch.width *= ch.sizeScale;
                }
                width += ch.width;
                if (i < mLine.chars.size() - 1) {
                    width += mLetterSpacing;
                }
            }
        }
        return width;
    }

    /**
     * Focus moves only when the index changes and the listener agrees, and the old focus is
     * cleared first so at most one entry stays focused. The cursor restarts either way, and the
     * actual selection is returned.
     */
    int setSelect(int select) {
        if (mLine.getSelect() != select && mLineListener.onRequestFocus(LineEditor.this, select)) {
            if (mLine.getSelect() >= 0) {
                clearSelect();
            }
            mLine.chars.get(select).focused = true;
            mLineListener.onFocusChanged(LineEditor.this, select);
        }
        showCursor();
        return mLine.getSelect();
    }

    void clearSelect() {
        int select = mLine.getSelect();
        mLine.clearSelect();
        hideCursor();
        // The listener hears -1 only when there was a selection to clear.
        if (select >= 0) {
            mLineListener.onFocusChanged(LineEditor.this, -1);
        }
    }

    void setTextColor(int color) {
        if (mTextPaint.getColor() != color) {
            mTextPaint.setColor(color);
            invalidate();
        }
    }

    void setTextSize(int textSize) {
        if (mTextPaint.getTextSize() != textSize) {
            mTextPaint.setTextSize(textSize);
            // Text size changes the base width and every character width, so both are recomputed
            // before redrawing; setTypeface does the same.
            mBaseCharSize = mTextPaint.measureText(BASE_CHAR, 0, 1);
            measureChars();
            invalidate();
        }
    }

    void setTypeface(Typeface typeface) {
        if (mTextPaint.getTypeface() != typeface) {
            mTextPaint.setTypeface(typeface);
            mBaseCharSize = mTextPaint.measureText(BASE_CHAR, 0, 1);
            measureChars();
            invalidate();
        }
    }

    /**
     * Padding and spacing only need a redraw, since cached widths do not depend on them and
     * findSelect remeasures on each tap.
     */
    void setLeftPadding(int leftPadding) {
        if (mPadding != leftPadding) {
            mPadding = leftPadding;
            invalidate();
        }
    }

    void setLetterSpacing(float spacing) {
        if (mLetterSpacing != spacing) {
            mLetterSpacing = spacing;
            invalidate();
        }
    }

    void setCheckBoxStyle(int boxSize, int radius) {
        // Shrinks the current box at once for the next frame. For example, a 45px box with size 25
        // is inset 10px on each side.
        mCheckBox.inset((mCheckBox.height() - boxSize) / 2f, (mCheckBox.width() - boxSize) / 2f);
        mCheckBoxRadius.set(radius, radius);
        // Kept for onMeasure, which rebuilds the box, its connector path and the icon rectangle.
        mCheckBoxSize = boxSize;
        requestLayout();
        invalidate();
    }

    void setBoxStrokeWidth(int strokeWidth) {
        if (mCheckStrokeWidth != strokeWidth) {
            mCheckStrokeWidth = strokeWidth;
            invalidate();
        }
    }

    void setTextStrokeWidth(float strokeWidth) {
        if (mTextStrokeWidth != strokeWidth) {
            mTextStrokeWidth = strokeWidth;
            invalidate();
        }
    }

    void setTextStrokeColor(int color) {
        if (mTextStrokeColor != color) {
            mTextStrokeColor = color;
            invalidate();
        }
    }

    void setTextShadowColor(int color) {
        if (mTextShadowColor != color) {
            mTextShadowColor = color;
            invalidate();
        }
    }

    /**
     * Widths are measured with the current paint; a later size or typeface change measures them
     * again.
     */
    void setLine(TextEditableLine line, boolean bottomLine) {
        mLine = line;
        mBottomLine = bottomLine;
        measureChars();
        invalidate();
    }

    TextEditableLine getLine() {
        return mLine;
    }

    /**
     * The new limit applies only to later insertions and replacements; an existing longer line is
     * not trimmed.
     */
    void setMaxLength(int length) {
        mMaxLength = length;
    }

    int getMaxLength() {
        return mMaxLength;
    }

    /**
     * When merge or split returns false, the editor rewrites the EditText from its line. When
     * onRequestFocus returns false, the selection stays as it was.
     */
    interface LineEditorListener {
        void onRequestCheckAll(LineEditor view);

        void onCheckChanged(LineEditor view, boolean checked);

        boolean onMergeLine(LineEditor view);

        boolean onSplitLine(LineEditor view, int select);

        boolean onRequestFocus(LineEditor view, int select);

        void onFocusChanged(LineEditor view, int select);
    }
}
