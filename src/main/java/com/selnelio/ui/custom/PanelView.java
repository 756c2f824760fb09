/*
 * Optionally forces the view's height from its width through a ratio attribute, and forwards draw,
 * measure and touch to an ordered list of PanelListener objects. Listeners draw after the view
 * itself, are measured only once the view has a positive size, and are offered touches in
 * insertion order until one consumes them.
 */
package com.selnelio.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selnelio.ui.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: This View holds a list of PanelListener and forwards
 * draw, measure and touch events to them.
 */
public class PanelView extends View {

    /**
     * Width divided by height, where 0 means no height constraint.
     */
    public float ratio = 0.0F;
    public List<PanelListener> listeners;

    public PanelView(Context context) {
        this(context, null);
    }

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listeners = new ArrayList<>();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PanelView);
        // Attribute values 1, 2 and 3 select 1:1, 4:3 and 16:9, and anything else leaves the
        // height free.
        switch (array.getInt(R.styleable.PanelView_ratio, 0)) {
            case 1://1:1
                ratio = 1.0F;
                break;
            case 2://4:3
                ratio = 1.3333334F;
                break;
            case 3://16:9
                ratio = 1.7777778F;
                break;
            default:
                ratio = 0.0F;
                break;
        }
        array.recycle();
    }

    public void addListener(PanelListener listener) {
        listeners.add(listener);
    }

    /**
     * Passing null removes every listener.
     */
    public void removeListener(PanelListener listener) {
        if (null != listener) {
            listeners.remove(listener);
        } else {
            listeners.clear();
        }
    }

    @CallSuper
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Limits listener drawing to the view's measured bounds.
        canvas.clipRect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        for (PanelListener listener : listeners) {
            listener.onDraw(canvas);
        }
    }

    @CallSuper
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (0.0F < ratio) {
            // The height becomes EXACTLY width / ratio, truncated; for example, width 400 at 4:3
            // gives 400 / 1.3333334 = 300.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (
                    MeasureSpec.getSize(widthMeasureSpec) / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (PanelListener listener : listeners) {
            // Listeners receive the possibly rewritten height spec, and only after the view has a
            // positive measured width and height.
            if (null != listener && (0 < getMeasuredWidth() && 0 < getMeasuredHeight())) {
                listener.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @CallSuper
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first listener that returns true ends dispatch, so later listeners and the View's
        // own handling never see the event.
        for (PanelListener listener : listeners) {
            if (listener.onTouchEvent(event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface PanelListener {

        void onDraw(@NonNull Canvas canvas);

        void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

        boolean onTouchEvent(@NonNull MotionEvent event);
    }

    /**
     * Has no methods, so implementing it only makes an instanceof test succeed.
     */
    public interface PanelMarker {

    }

    /**
     * Draws nothing and never consumes touches, and it can be extended to override only the
     * callbacks a caller needs.
     */
    public static class NoopPanelListener implements PanelListener {
        @Override
        public void onDraw(@NonNull Canvas canvas) {
            //NO-OP
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            //NO-OP
        }

        @Override
        public boolean onTouchEvent(@NonNull MotionEvent event) {
            return false;
        }
    }

    /**
     * Forwards each call unchanged to the wrapped listener and returns its touch result.
     */
    public static class DelegatingPanelListener implements PanelListener, PanelMarker {

        public PanelListener listener;

        public DelegatingPanelListener(PanelView panelView, PanelListener listener) {
            new WeakReference<>(panelView);
            this.listener = listener;
        }

        @Override
        public void onDraw(@NonNull Canvas canvas) {
            listener.onDraw(canvas);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            listener.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        public boolean onTouchEvent(@NonNull MotionEvent event) {
            return listener.onTouchEvent(event);
        }
    }
}
