/*
 * Hosts a vertically scrolling list of editable text lines over a preview image. It also holds a
 * dashed guide overlay and a hidden EditText that is bound to whichever line takes edit focus. The
 * constructor adds the children in drawing order; the ScrollContainer constructor creates the
 * RecyclerView and LineAdapter and stores them in the panel's fields. setTextPackage must run
 * before the style and check methods, which read textPackage and its lines; split and merge edit
 * both textPackage.lines and the adapter's items at matching positions. Check counts go out
 * through PanelListener and scroll offsets through ScrollListener, and lockEditing blocks all
 * touch input.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import com.selnelio.ui.custom.container.KeyboardLayout;
import com.selnelio.ui.custom.recycler.CheckMode;
import com.selnelio.ui.custom.recycler.ExpandRecyclerView;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextTypefaceInfo;

import java.util.List;

import third.analysis.common.Analysis;
import unnamed.CommonUtils;
import com.selnelio.tools.SystemKits;
import unnamed.FontManager;
import unnamed.GestureCallback;
import com.selnelio.tools.motion.GestureListener;
import com.selnelio.tools.motion.MotionKits;
import unnamed.HostedBindingAdapter;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ViewUtils;

/**
 * 视频文字替换面板
 */
public class EditorPanel extends FrameLayout implements KeyboardLayout.SoftKeyboardListener {

    public void setGuideVisibility(int visibility) {
        // bringToFront moves the guide above every other child, so it draws over the lines.
        guideView.setVisibility(visibility);
        guideView.bringToFront();
    }

    public interface PanelListener {
        void onCheckCountChanged(int count);
    }

    public interface ScrollListener {
        /**
         * scrollOffset is the container's scrollY clamped to 0..maxScrollOffset, where
         * maxScrollOffset is the list height minus one line height.
         */
        void onScrolled(boolean user, int scrollOffset, int maxScrollOffset);

        void onScrollEnd(boolean user);
    }

    public void setPanelListener(PanelListener panelListener) {
        this.panelListener = panelListener;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public EditorPanel(@NonNull Context context) {
        this(context, null);
    }

    public EditorPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Row i starts at i * lineHeight, so every scroll target in this class is a multiple of
        // this height.
        this.lineHeight = ViewUtils.dpToPx(getContext(), LineEditor.ITEM_HEIGHT_DP);

        //添加键盘监听root视图
        addView(keyboardLayout = new KeyboardLayout(context));
        keyboardLayout.setSoftKeyboardListener(this);

        //用于编辑
        editText = new EditText(context, attrs);
        // This single EditText receives keyboard input for every line; onFocusChanged binds it to
        // the focused LineEditor and unbinds it afterwards.
        editText.setVisibility(GONE);
        addView(editText, 1, 1);

        //用于效果预览
        addView(previewImage = new ImageView(context), -1, -1);
        previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        //用于行滚动
        addView(scrollContainer = new ScrollContainer(context, attrs), -1, -2);

        //预留引导线
        addView(guideView = new DashedGuideView(context), -1, -1);
        guideView.setVisibility(View.GONE);
    }

    /**************************************************************************************/

    public TextPackage textPackage;
    public ImageView previewImage;
    public DashedGuideView guideView;

    public PanelListener panelListener;
    public ScrollListener scrollListener;

    public int lineHeight;
    public boolean editingLocked;

    /** 编辑框，点击行后会兼容到那个行上 */
    public EditText editText;
    /** vkb监听父视图，从而监听vkb状态 */
    public KeyboardLayout keyboardLayout;
    /** 行滚动容器 */
    public ScrollContainer scrollContainer;
    public ExpandRecyclerView recyclerView;
    public LineAdapter adapter;

    public void setStroke(@FloatRange(from = 0, to = 7) float strokeWidth, @ColorInt int strokeColor, boolean strictMode) {
        // setStrokeColor sits on the left of ||, so it always runs even when the width already
        // changed. Only non-empty rows are rebound, and only when either setter reports a change.
        boolean changed = textPackage.typefaceInfo.setStrokeWidth(strokeWidth, strictMode);
        changed = textPackage.typefaceInfo.setStrokeColor(strokeColor) || changed;

        if (changed) {
            for (int i = 0, size = textPackage.lines.size(); i < size; i++) {
                TextEditableLine line = textPackage.lines.get(i);
                if (!line.isEmpty()) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    public void setShadowOpacity(@FloatRange(from = 0, to = 1) float opacity) {
        // Rows are refreshed only when setShadowOpacity reports a change, and empty rows are
        // skipped.
        if (textPackage.typefaceInfo.setShadowOpacity(opacity)) {
            for (int i = 0, size = textPackage.lines.size(); i < size; i++) {
                TextEditableLine line = textPackage.lines.get(i);
                if (!line.isEmpty()) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    public void setTypefaceInfo(String typefaceId, String typeface, String typefacePath) {
        TextTypefaceInfo typefaceInfo = textPackage.typefaceInfo;
        // No change check is made here, so every non-empty row is always rebound; onItemUpdate
        // resolves the typeface name through FontManager.
        typefaceInfo.typefaceId = typefaceId;
        typefaceInfo.typeface = typeface;
        typefaceInfo.typefacePath = typefacePath;

        for (int i = 0, size = textPackage.lines.size(); i < size; i++) {
            if (!textPackage.lines.get(i).isEmpty()) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    public void setTextPackage(@NonNull TextPackage textPackage) {
        this.textPackage = textPackage;
        // The lines go to the adapter at position 0, while textPackage.lines remains the list that
        // the style and check methods walk. Their indexes are used as adapter positions.
        this.adapter.insertItems(0, textPackage.lines);
    }

    public void checkAll() {
        List<TextEditableLine> lines = adapter.getItems(false);
        for (int i = 0, size = lines.size(); i < size; i++) {
            TextEditableLine line = lines.get(i);
            // Empty lines are never checked, and only rows whose checked state actually changed
            // are refreshed.
            if (!line.isEmpty() && line.setChecked(true)) {
                adapter.notifyItemChanged(i);
            }
        }
        if (panelListener != null) {
            panelListener.onCheckCountChanged(textPackage.getCheckCount());
        }
    }

    public void clearSelection() {
        List<TextEditableLine> lines = adapter.getItems(false);
        for (int i = 0, size = lines.size(); i < size; i++) {
            TextEditableLine line = lines.get(i);
            // Empty lines are unchecked too, and the listener is given 0 directly without
            // recounting.
            if (line.setChecked(false)) {
                adapter.notifyItemChanged(i);
            }
        }
        if (panelListener != null) {
            panelListener.onCheckCountChanged(0);
        }
    }

    public boolean hasCheckedLine() {
        List<TextEditableLine> lines = adapter.getItems(false);
        for (TextEditableLine line : lines) {
            if (line.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the text color shared by all checked non-empty lines, or 0 if none is checked or
     * their colors differ. For example, checked colors A, A give A, while A, B give 0. Because 0
     * also means "nothing seen yet", a leading line with color 0 is passed over, so colors 0 then
     * A give A.
     */
    @ColorInt
    @SuppressWarnings("ResourceType")
    public int getCheckTextColor() {
        int previousColor = 0;

        for (int i = 0, size = textPackage.lines.size(); i < size; i++) {
            TextEditableLine line = textPackage.lines.get(i);
            if (!line.isEmpty() && line.isChecked()) {
                int current = line.getTextColor();
                if (previousColor == 0) {
                    previousColor = current;
                    continue;
                } else if (previousColor != current) {
                    return 0;
                }
            }
        }

        return previousColor;
    }

    public void setCheckTextColor(@ColorInt int color) {
        for (int i = 0, size = textPackage.lines.size(); i < size; i++) {
            TextEditableLine line = textPackage.lines.get(i);
            // Only checked non-empty lines whose color really changed get a row refresh.
            if (!line.isEmpty() && line.isChecked() && line.setTextColor(color)) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    public boolean isEditingLocked() {
        return editingLocked;
    }

    public void lockEditing() {
        // The flag is set first, so touches are already rejected while focus is being cleared.
        // clearFocus returns the focused index, or a negative value when no line had focus.
        this.editingLocked = true;
        //让所有行的编辑焦点都正常清除，由于是在CheckMode.Single模式下，所以只需要清除单个
        int focusingId = this.textPackage.clearFocus();
        if (focusingId >= 0) {
            this.adapter.notifyItemChanged(focusingId);
        }
    }

    public void unlockEditing() {
        this.editingLocked = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While locked, no touch reaches any child, and the panel reports the event as unhandled.
        return !editingLocked && super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSoftKeyboardChanged(boolean visible) {
        if (visible) {
            // When the keyboard appears, the checked line is scrolled to the top of the visible
            // area.
            scrollToSelected();
        }
    }

    /**
     * 保证选中的行显示在最前端
     */
    public final void scrollToSelected() {
        // Only the first checked position is used, and the view scrolls only when that line has a
        // selection index of 0 or more. With 48px lines, position 3 scrolls to offset 144, and the
        // listener is notified.
        List<Integer> checkedPositions = adapter.getCheckPositions();
        if (!checkedPositions.isEmpty()) {
            TextEditableLine line = adapter.getItem(checkedPositions.get(0));
            if (line.getSelect() >= 0) {
                scrollContainer.smoothScrollTo(0, checkedPositions.get(0) * lineHeight, true);
            }
        }
    }

    /**
     * 在播放时，到指定的行显示处
     * @param timeCost 播放时间
     */
    public void scrollToTime(long timeCost) {
        // Checks are cleared and the keyboard is hidden first, so playback never leaves a line in
        // edit mode.
        adapter.clearCheck();
        SystemKits.hideKeyboard(getContext(), editText);

        List<TextEditableLine> lines = adapter.getItems(false);
        // Walks backward to the last line whose start time is positive and already reached. With
        // starts 0, 1000 and 3000 and a timeCost of 2000, index 1 is chosen and the view scrolls
        // to one lineHeight. If no line qualifies, nothing scrolls.
        for (int i = lines.size() - 1; i >= 0; --i) {
            TextEditableLine line = lines.get(i);
            if (line.getStart() <= 0) {
                continue;
            }
            if (timeCost >= line.getStart()) {
                scrollContainer.smoothScrollTo(0, i * lineHeight, false);
                break;
            }
        }
    }

    /**
     * Draws one dashed rectangle inset by one dash unit at the top, left and bottom, with its
     * right edge at three quarters of a line height.
     */
    public class DashedGuideView extends View {
        public Paint paint = new Paint();
        public PathEffect dashEffect;
        public float dashUnit;

        public DashedGuideView(Context context) {
            super(context);

            dashUnit = ViewUtils.dpToPx(context, 2);
            // Dashes are two units long with one-unit gaps (4dp and 2dp) and a phase of 1, and the
            // stroke is half a unit thick (1dp).
            paint.setPathEffect(dashEffect = new DashPathEffect(new float[]{dashUnit * 2, dashUnit}, 1));
            paint.setStrokeWidth(dashUnit / 2f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xffffce00);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawRect(dashUnit, dashUnit, ViewUtils.dpToPx(getContext(), LineEditor.ITEM_HEIGHT_DP) / 4f * 3f, getMeasuredHeight() - dashUnit, paint);
        }
    }

    public class LineAdapter extends HostedBindingAdapter<TextEditableLine, LineAdapter.LineHolder> implements LineEditor.LineEditorListener {

        public int textSize;
        public int leftPadding;
        public int letterSpacing;
        public float strokeScale;

        public Typeface typeface;

        public LineAdapter(@NonNull ViewComponent host) {
            super(host);
            setCheckMode(CheckMode.Single, 1);

            strokeScale = ViewUtils.dpToPx(EditorPanel.this.getContext(), 3);
            letterSpacing = ViewUtils.dpToPx(EditorPanel.this.getContext(), 1);
            leftPadding = ViewUtils.dpToPx(EditorPanel.this.getContext(), 10);
            // Sizes the text so 13 characters fit across the screen with five paddings and twelve
            // letter gaps. For example, at 1080px and 3px per dp: (1080 - 150 - 36) / 13 = 68
            // after integer division.
            textSize = (SystemKits.getScreenWidth(EditorPanel.this.getContext()) - leftPadding * 5 - letterSpacing * 12) / 13;

            typeface = Typeface.DEFAULT_BOLD;
        }

        @Override
        public LineHolder onCreateHolder(View view, int type) {
            // The panel context must be a ViewComponent, otherwise this throws ClassCastException. The
            // same holds at adapter creation.
            return new LineHolder(view, (ViewComponent) EditorPanel.this.getContext());
        }

        @Override
        public int onBindLayout(int item) {
            // No layout resource is given; onBindView below builds each row as a LineEditor in
            // code.
            return 0;
        }

        @Override
        public View onBindView(int type) {
            LineEditor lineView = new LineEditor(EditorPanel.this.getContext(), this);
            lineView.setTextSize(textSize);
            lineView.setLeftPadding(leftPadding);
            lineView.setLetterSpacing(letterSpacing);
            lineView.setTypeface(typeface);
            return lineView;
        }

        public class LineHolder extends LocalRvHolderBase<TextEditableLine> {
            public LineEditor lineView;

            public LineHolder(@NonNull View root, @NonNull ViewComponent host) {
                super(root, host);
                // The root always comes from onBindView, so it is a LineEditor.
                this.lineView = (LineEditor) root;
            }
        }

        @Override
        public boolean onMergeLine(LineEditor lineView) {
            TextEditableLine line = lineView.getLine();
            TextEditableLine prevLine = CommonUtils.getPreviousElement(textPackage.lines, lineView.getLine());
            TextEditableLine postLine = CommonUtils.getNextElement(textPackage.lines, lineView.getLine());
            if (prevLine == null) {
                return false;
            }

            //增强UX，合并上一行
            int prevCursor = prevLine.size();
            if (prevLine.merge(line, lineView.getMaxLength())) {
                //合并行元素成功
                if (line.isEmpty()) {
                    textPackage.lines.remove(line);
                    lineView.clearSelect();
                    // The adapter removal and setItem are posted so they run after the current
                    // edit callback returns; setWillSelected lets onItemUpdate place the cursor
                    // when the row is bound again.
                    lineView.post(() -> {
                        removeItem(line);
                        prevLine.setWillSelected(prevCursor);
                        prevLine.clearSelect();
                        setItem(prevLine);
                    });

                } else {
                    lineView.clearSelect();
                    int position = adapter.findPosition(lineView.getLine());
                    // The cursor is read before clearSelect, which drops it.
                    int cursor = prevLine.getSelect();
                    prevLine.clearSelect();
                    adapter.notifyItemRangeChanged(position, 2);
                    lineView.post(() -> {
                        prevLine.setWillSelected(cursor);
                        setItem(prevLine);
                    });
                }
                return true;
            }
            return false;
        }

        @Override
        public void onFocusChanged(LineEditor lineView, int count) {
            // A count of 0 or more binds the shared EditText to this line, scrolls the line to the
            // top and logs an event; a negative count unbinds the EditText.
            if (count >= 0) {
                lineView.bindEditor(editText);

                scrollToSelected();

                Analysis.postEvent("edit_TryEditing", (String) null);
            } else {
                lineView.unbindEditor(editText);
            }
        }

        @Override
        public boolean onRequestFocus(LineEditor lineView, int position) {
            // A line may take edit focus only while no line is checked.
            return !hasCheckedLine();
        }

        @Override
        public void onRequestCheckAll(LineEditor lineView) {
            // Checks every non-empty line that shares the pressed line's text color, then reports
            // the new total.
            int color = lineView.getLine().getTextColor();
            for (int i = 0, size = textPackage.lines.size(); i < size; i++) {
                TextEditableLine textLine = textPackage.lines.get(i);
                if (!textLine.isEmpty() && textLine.getTextColor() == color && textLine.setChecked(true)) {
                    notifyItemChanged(i);
                }
            }
            if (panelListener != null) {
                panelListener.onCheckCountChanged(textPackage.getCheckCount());
            }
        }

        @Override
        public void onCheckChanged(LineEditor lineView, boolean empty) {
            int count = textPackage.getCheckCount();
            // Once any line is checked and some line still held edit focus, that focus, the
            // adapter check, the editor binding and the keyboard are all cleared. This keeps
            // checking and editing from being active together.
            if (count > 0) {
                int focused = textPackage.clearFocus();
                if (focused >= 0) {
                    clearCheck();
                    LineHolder holder = adapter.findHolderByPosition(focused);
                    if (holder != null) {
                        holder.lineView.unbindEditor(editText);
                    }
                    SystemKits.hideKeyboard(EditorPanel.this.getContext(), editText);
                }
            }
            panelListener.onCheckCountChanged(count);
        }

        @Override
        public void onItemCheckChanged(TextEditableLine item, int position, boolean checked) {
            super.onItemCheckChanged(item, position, checked);
            // On uncheck, the selection is cleared on the visible editor, if there is one, and on
            // the data line, so an old cursor is not reapplied on rebind.
            if (!checked) {
                LineHolder holder = findHolderByPosition(position);
                if (holder != null) {
                    holder.lineView.clearSelect();
                }
                item.clearSelect();
            }
        }

        @Override
        public boolean onItemCheckChange(TextEditableLine item, int position, boolean check) {
            super.onItemCheckChange(item, position, check);

            // Any non-null line may change its check state.
            return item != null;
        }

        @Override
        public void onItemUpdate(LineHolder holder, TextEditableLine item, int position) {
            // Lines in rotated videos are capped at 8 characters; all others use
            // TextEditableLine.MAX_LENGTH.
            holder.lineView.setMaxLength(textPackage.styleInfo.isRotateVideo ? 8 : TextEditableLine.MAX_LENGTH);

            // The second argument is true only for the last row.
            holder.lineView.setLine(item, position == getDataSize() - 1);
            holder.lineView.setTypeface(FontManager.getTypeface(textPackage.typefaceInfo.typeface));
            holder.lineView.setTextColor(item.getTextColor());
            //阴影效果
            holder.lineView.setTextShadowColor(Math.round(textPackage.typefaceInfo.shadowOpacity * 255) << 24);
            //描边
            holder.lineView.setTextStrokeWidth(textPackage.typefaceInfo.strokeWidth / TextTypefaceInfo.MAX_STROKE_WIDTH * strokeScale);
            holder.lineView.setTextStrokeColor(textPackage.typefaceInfo.strokeColor);

            // A pending cursor set through setWillSelected is applied only while this row is
            // checked.
            int select = item.getWillSelected();
            if (isItemChecked(position) && select >= 0) {
                holder.lineView.setSelect(select);
            }
        }

        public void onBindSelected(LineHolder holder, TextEditableLine item, int position) {
            // Binding checks a row only when no line is checked yet.
            if (!hasCheckedLine()) {
                check(position);
            }
        }

        @Override
        public boolean onSplitLine(LineEditor lineView, int cursorIndex) {
            TextEditableLine prevLine = CommonUtils.getPreviousElement(textPackage.lines, lineView.getLine());
            TextEditableLine postLine = CommonUtils.getNextElement(textPackage.lines, lineView.getLine());
            //相邻行已为空时不再拆分出空行
            if (prevLine != null && prevLine.isEmpty() && cursorIndex == 0) {
                return false;
            } else if (postLine != null && postLine.isEmpty() && cursorIndex == lineView.getLine().chars.size() - 1) {
                return false;
            }

            String originLine = lineView.getLine().toString();
            List<TextEditableLine.EditableChar> splitChars = lineView.getLine().split(cursorIndex);
            if (splitChars != null) {
                TextEditableLine newLine = TextEditableLine.newLine(splitChars);
                newLine.setTextColor(lineView.getLine().getTextColor());

                logcat.d("onSplitLine--->\nfrom:" + originLine + "\n to \n(" + lineView.getLine() + " \nand\n " + newLine);

                int position = findPosition(lineView.getLine());
                insertItem(position + 1, newLine);
                newLine.clearSelect();

                textPackage.lines.add(position + 1, newLine);
                lineView.clearSelect();

                lineView.post(() -> {
                    newLine.setWillSelected(0);
                    check(position + 1);
                });
                return true;
            }

            return false;
        }
    }

    /**
     * Scrolls the list by moving its own scrollY, not by scrolling the RecyclerView. Drags go
     * through scrollBy, flings through flingScroller and programmatic moves through
     * smoothScroller, and computeScroll advances both scrollers each frame. onMeasure adds bottom
     * padding so the last line can reach the top.
     */
    public class ScrollContainer extends FrameLayout implements GestureCallback {

        public Scroller flingScroller;
        public Scroller smoothScroller;
        public MotionKits gestureDetector;

        public ScrollContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);

            flingScroller = new Scroller(context);
            smoothScroller = new Scroller(context, new LinearInterpolator());
            gestureDetector = new MotionKits(context, new GestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    return ScrollContainer.this.onScroll(e1, e2, dx, dy);
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                    return ScrollContainer.this.onFling(e1, e2, vx, vy);
                }
            });

            recyclerView = new ExpandRecyclerView(context, attrs);
            // The context must be a ViewComponent or this cast throws ClassCastException; this
            // line also sets the panel's adapter field.
            recyclerView.setAdapter(adapter = new LineAdapter((ViewComponent) context));
            addView(recyclerView, -1, -2);

            setClickable(true);
        }

        @Override
        public void scrollTo(int x, int y) {
            // Clamps to 0..maxScroll; with a maxScroll of 400, 500 becomes 400 and -20 becomes 0.
            // The listener's user flag is true while a fling runs or a gesture event is current.
            y = Math.min(maxScroll(), y);
            y = Math.max(0, y);
            super.scrollTo(0, y);

            if (scrollListener != null) {
                scrollListener.onScrolled(!(flingScroller.isFinished() && gestureDetector.getCurrentEvent() == null), y, maxScroll());
            }
        }

        @Override
        public void scrollBy(int x, int y) {
            // Any drag stops both running animations, so the finger takes over at once.
            smoothScroller.abortAnimation();
            flingScroller.abortAnimation();
            super.scrollBy(0, y);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The bottom padding is the panel height minus one line, which is what lets the last
            // row scroll up to the top.
            setPadding(0, 0, 0, EditorPanel.this.getMeasuredHeight() - lineHeight);
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouchEvent(MotionEvent event) {
            boolean handled = gestureDetector.handleMotionEvent(event);
            // When the detector consumes the event, it counts as a user scroll and is reported at
            // once.
            if (!handled) {
                handled = super.onTouchEvent(event);
            } else {
                userScrolling = true;
                if (scrollListener != null) {
                    scrollListener.onScrolled(userScrolling, getScrollY(), maxScroll());
                }
            }

            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                // On release with no fling running, the scroll end is reported here; otherwise
                // computeScroll reports it when the fling stops.
                if (!flingScroller.computeScrollOffset()) {
                    userScrolling = false;
                    if (scrollListener != null) {
                        scrollListener.onScrollEnd(true);
                    }
                }
            }
            return handled;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            boolean handled = gestureDetector.handleMotionEvent(ev);
            if (!handled) {
                handled = super.onInterceptTouchEvent(ev);
            }

            // This reports on every intercepted event, even when nothing moved.
            if (scrollListener != null) {
                scrollListener.onScrolled(true, getScrollY(), maxScroll());
            }
            return handled;
        }

        @Override
        public boolean onDispatch(MotionEvent event, boolean mergedStart, boolean mergedEnd) {
            return !mergedStart && !mergedEnd;
        }

        public boolean userScrolling;

        @Override
        public void computeScroll() {
            super.computeScroll();

            // A running fling takes priority, and the smooth scroller only advances once no fling
            // is active. After that, with no current gesture event, one onScrollEnd(true) is sent,
            // and userScrolling is reset only if a listener is set.
            if (flingScroller.computeScrollOffset()) {
                userScrolling = true;
                scrollTo(flingScroller.getCurrX(), flingScroller.getCurrY());
                invalidate();

            } else {
                if (smoothScroller.computeScrollOffset()) {
                    scrollTo(smoothScroller.getCurrX(), smoothScroller.getCurrY());
                    invalidate();
                }

                if (gestureDetector.getCurrentEvent() == null && userScrolling) {
                    if (scrollListener != null) {
                        userScrolling = false;
                        scrollListener.onScrollEnd(true);
                    }
                }
            }
        }

        public final int maxScroll() {
            // List height minus one line: ten 48px lines give 432, which puts the last line's top
            // at the top edge.
            return recyclerView.getMeasuredHeight() - lineHeight;
        }

        public void smoothScrollTo(int x, int y, boolean notify) {
            // The target is turned into a distance from the current offset. The posted
            // notification carries the requested y, not the clamped value.
            smoothScrollBy(x - getScrollX(), y - getScrollY());
            if (notify && scrollListener != null) {
                post(() -> scrollListener.onScrolled(true, y, maxScroll()));
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            scrollBy(0, Math.round(dy));
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            // The fling direction is reversed from the finger's vertical velocity, so an upward
            // flick increases scrollY. The bounds of three times maxScroll are wider than the
            // range, but scrollTo clamps every frame.
            fling(0, -vy);
            return true;
        }

        public void smoothScrollBy(int dx, int dy) {
            flingScroller.abortAnimation();


            // A request for the target of a running scroll is ignored instead of restarting the
            // animation. A finished scroll is always started again.
            if (!smoothScroller.isFinished() && smoothScroller.getFinalX() == getScrollX() + dx &&
                    smoothScroller.getFinalY() == getScrollY() + dy) {
                return;
            }

            smoothScroller.abortAnimation();
            smoothScroller.startScroll(getScrollX(), getScrollY(), dx, dy);
            invalidate();
        }

        /**
         * Fling with the given velocity.
         */
        public void fling(float vx, float vy) {
            // Both scrollers are stopped first, so only the new fling drives computeScroll.
            flingScroller.abortAnimation();
            smoothScroller.abortAnimation();
            flingScroller.fling(
                    getScrollX(),
                    getScrollY(),
                    Math.round(vx),
                    Math.round(vy),
                    0,
                    0,
                    -maxScroll() * 3,
                    maxScroll() * 3
            );
            invalidate();
        }
    }
}
