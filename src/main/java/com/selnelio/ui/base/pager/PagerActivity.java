/*
 * Hosts a stack of PagerFragment pages inside one activity, with PagerDispatcher opening,
 * finishing, saving and restoring them. setupView builds the dispatcher, the edge-swipe gesture
 * helper and the title bar, then opens the home page or restores the saved stack. Title bar
 * clicks, activity and permission results, and child requests go to the page on top, and the
 * dispatcher callbacks keep the title in step with that page. Touches that start near the left
 * edge go to SlideHandler, which drags the top page right over a shadow and then either finishes
 * it or slides it back.
 */
package com.selnelio.ui.base.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.selnelio.tools.CommonKits;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.R;
import com.selnelio.ui.base.ActivityBase;
import com.selnelio.ui.custom.bar.TitleBar;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

import unnamed.AnnotationValues;
import unnamed.GestureDetector2;
import com.selnelio.tools.motion.GestureListener;
import unnamed.ViewUtils;

/**
 * Activity单一容器,用于统一处理模块中的界面展示
 */
public abstract class PagerActivity extends ActivityBase implements PagerComponent,
        PagerDispatcher.DispatcherInterceptor, PagerDispatcher.FinishInterceptor, Navigator {

    /**
     * 代替FragmentManager的类
     */
    public PagerDispatcher dispatcher;

    /**
     * Found by id, or else as a TitleBar searched for in the view tree; it stays null when the
     * layout has none, so every use checks it.
     */
    public TitleBar titleBar;

    /**
     * 页面滑动返回管理类
     */
    public GestureDetector2 gestureHelper;
    /**
     * Created with gestureHelper in setupView; its constructor needs the pager container to be in
     * the layout already.
     */
    public SlideHandler slideHandler;

    /**
     * Null until setPermission is called; hasPermission treats null as having no permissions.
     */
    public String[] permissions;

    /**
     * Page opened on a fresh start, and opened again without arguments when the saved stack cannot
     * be restored.
     */
    @NonNull
    public abstract Class<? extends PagerFragment> getHomePageClass();

    @Override
    public int getLayoutRes() {
        return R.layout.ui_pager_container;
    }

    public final PagerDispatcher getDispatcher() {
        return dispatcher;
    }

    @Override
    @CallSuper
    public void preLoad(Bundle state) {
        super.preLoad(state);
        AnnotationValues.getAnnotationValues(getClass());
    }

    @Override
    @CallSuper
    public void setupView(Bundle state) {
        super.setupView(state);
        usePagerContainer = true;

        // Must exist before the gesture handler and before the first dispatchPager below.
        dispatcher = new PagerDispatcher(this, this, this);

        // 手势识别辅助类配置
        gestureHelper = new GestureDetector2(getAppContext(), slideHandler = new SlideHandler());
        // The same SlideHandler also receives the gesture callbacks (onScroll, onFling,
        // onTouchUp).
        gestureHelper.setGestureListener(slideHandler);

        titleBar = findViewById(R.id.title_bar);
        // Falls back to searching the view tree when the layout has no view with the title_bar id.
        if (titleBar == null) {
            titleBar = ViewUtils.findChildOfType((ViewGroup) getView(), TitleBar.class);
        }
        if (titleBar != null) {
            // Title bar clicks come back to onClickBack, onClickTitle and onClickOption, which
            // pass them to the top page.
            titleBar.setCallback(this);
        }

        // Nothing is opened once the activity has been force-finished.
        if (!isForceFinished()) {
            // On a fresh start each argument key's value goes into the home page's args;
            // requireNonNull throws if any key gives null.
            if (null == state) {
                final Map<String, Serializable> args = new ArrayMap<>();
                for (String key : getArgumentKeys()) {
                    args.put(key, Objects.requireNonNull(getArgument(key)));
                }
                dispatchPager(getHomePageClass(), 0, args, null);
            } else if (!dispatcher.restore(state)) {
                // The saved stack could not be restored, so the home page is opened again with no
                // arguments.
                dispatchPager(getHomePageClass(), 0, null, null);
            }
        }
    }

    @Override
    public void handleSwipeResult(int direction) {
        super.handleSwipeResult(direction);
    }

    @Override
    @CallSuper
    public void dispatchDestroy() {
        super.dispatchDestroy();
        // Finishes every page after the base teardown has run.
        dispatcher.finishAll();
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        // Dropping the support library's saved fragment entries keeps it from recreating fragments
        // on its own; the page stack is saved by dispatcher.saveAll and rebuilt by
        // dispatcher.restore in setupView.
        state.remove("android:support:fragments");
        state.remove("android:support:next_request_index");
        state.remove("android:support:request_indicies");
        state.remove("android:support:request_fragment_who");

        dispatcher.saveAll(state);
    }

    @CallSuper
    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        super.dispatchActivityResult(requestCode, resultCode, data);

        PagerFragment page = dispatcher.top();
        // The low 16 bits are the page's code and the high bits must be non-zero. For example,
        // 0x00020007 gives viewCode 7 and reaches the top page only when its first result code is
        // 7. Codes below 0x10000 are handled only by the base class.
        final int viewCode = requestCode & 0xFFFF;
        final int[] resultCodes = page.getResultCodes();
        if (requestCode >> 16 != 0
                && viewCode != 0
                && null != resultCodes
                && resultCodes[0] == viewCode ) {
            page.dispatchOnPerformResult(viewCode, resultCode, data);
        }
    }

    @CallSuper
    @Override
    public void dispatchPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.dispatchPermissionsResult(requestCode, permissions, grantResults);

        PagerFragment page = dispatcher.top();
        // Same split and checks as dispatchActivityResult, applied to permission results.
        final int viewCode = requestCode & 0xFFFF;
        final int[] resultCodes = page.getResultCodes();
        if (requestCode >> 16 != 0
                && viewCode != 0
                && null != resultCodes
                && resultCodes[0] == viewCode ) {
            page.onPerformPermissionsResult(viewCode, permissions, grantResults);
        }
    }

    @Override
    @CallSuper
    public boolean onClickBack() {
        PagerFragment top = dispatcher.top();
        // With no page this reports false; otherwise the top page decides.
        return top != null && top.onClickBack();
    }

    @Override
    @CallSuper
    public void onClickTitle() {
        PagerFragment top = dispatcher.top();
        if (top != null) {
            top.onClickTitle();
        }
    }

    @Override
    @CallSuper
    public void onClickOption() {
        PagerFragment top = dispatcher.top();
        if (top != null) {
            top.onClickOption();
        }
    }

    @Override
    @CallSuper
    public final boolean requestFinish(boolean swipe) {
        // Finishes only when the base allows it and dispatcher.finish returns false;
        // dispatcher.finish is not called at all when the base refuses.
        return super.requestFinish(swipe) && !dispatcher.finish(swipe);
    }

    @Override
    public boolean onPreFinish(@NonNull PagerFragment from, @NonNull PagerFragment to) {
        logger.debug("onPreFinish: " + from.getClass().getSimpleName() + "--->" + to.getClass().getSimpleName());
        // Only logs the pair and returns true.
        return true;
    }

    @Override
    public void onPostFinish(@NonNull PagerFragment from, @NonNull PagerFragment to) {
        logger.debug("onPostFinish: " + from.getClass().getSimpleName() + "--->" + to.getClass().getSimpleName());
        // After a finish, the title follows the page that is now in front.
        if (titleBar != null) {
            titleBar.setTitle(to.getTitle());
        }
    }

    @Override
    public void onAbortFinish(@NonNull PagerFragment from, @NonNull PagerFragment to) {
        logger.debug("onAbortFinish: " + from.getClass().getSimpleName() + "--->" + to.getClass().getSimpleName());

        // An aborted finish leaves from in front, so its title is shown again.
        if (titleBar != null) {
            titleBar.setTitle(from.getTitle());
        }
    }

    @Override
    public boolean onPreDispatch(@Nullable Class<? extends PagerComponent> from,
                                 @NonNull Class<? extends PagerComponent> to) {
        // from may be null, and is then logged as Default.
        logger.debug("onPreDispatch: " + (null == from ? "Default" : from.getSimpleName())
                + "--->" + to.getSimpleName());
        return true;
    }

    @Override
    public void onPostDispatch(@Nullable Class<? extends PagerComponent> from,
                               @NonNull Class<? extends PagerComponent> to) {
        logger.debug("onPostDispatch: " + (null == from ? "Default" : from.getSimpleName()) +
                "--->" + to.getSimpleName());
        if (null != titleBar) {
            // to is only a class, so the title comes from the page instance now on top of the
            // dispatcher.
            PagerFragment top = dispatcher.top();
            if (null != top) {
                titleBar.setTitle(top.getTitle());
            }
        }
    }

    @Override
    public void onPreFinishing() {
        super.onPreFinishing();
        // Clears the reused mark on the top page before the activity finishes.
        dispatcher.top().markReused(false);
    }

    @Override
    @CallSuper
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A slide can only be armed on ACTION_DOWN, within 20dp of the left screen edge and below
        // the top of the pager container. At density 3, a down at rawX 45 (under 60px) qualifies.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Rect bounds = ViewUtils.getScreenBounds(findViewById(R.id.pager_container));
            if (event.getRawX() < ViewUtils.dpToPx(getAppContext(), 20.0F)
                    && event.getRawY() > bounds.top) {
                slideHandler.active = true;
            }
        }

        // While armed, events go to the gesture helper first and still reach the views until a
        // scroll begins. From then on the activity consumes all of them and returns true.
        if (slideHandler.active) {
            gestureHelper.handleTouch(event, false, false, false, false);
            if (!slideHandler.scrollStarted) {
                super.dispatchTouchEvent(event);
            }
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * 页面跳转
     */
    public boolean dispatchPager(@NonNull final Class<? extends PagerComponent> page, int animated, @Nullable Map<String, Serializable> args, @Nullable Object extra) {
        // PagerFragment types open inside this activity. PagerActivity types start a new activity,
        // ignoring animated and extra. Any other type returns false.
        if (PagerFragment.class.isAssignableFrom(page)) {
            return dispatcher.dispatch(page.asSubclass(PagerFragment.class), animated, args, extra);
        } else if (PagerActivity.class.isAssignableFrom(page)) {
            if (null != args) {
                // The args map becomes an array through KeyValuePair.map2Array for the activity
                // launch, which uses request code 0.
                return dispatchActivityWithArgs(page.asSubclass(PagerActivity.class), 0, null, KeyValuePair.map2Array(args));
            } else {
                return dispatchActivity(page.asSubclass(PagerActivity.class), 0, null);
            }
        }
        return false;
    }

    /**
     * The pager in front: pages opened from this activity land on top of it.
     */
    @Override
    public PagerComponent getPager() {
        return dispatcher.top();
    }

    @Override
    public PagerComponent getModule() {
        // The module is this activity itself, while getPager is the page on top.
        return this;
    }

    /**
     * Opens the child inside the page in front; false without a page.
     */
    @Override
    public boolean openChild(Class<? extends PagerChild> childCls, int requestCode, Map<String, Serializable> arguments, Object extra) {
        PagerFragment top = dispatcher.top();
        return null != top && top.openChild(childCls, requestCode, arguments, extra);
    }

    @Override
    public String[] getPermission() {
        return permissions;
    }

    @Override
    public boolean hasPermission(String... permission) {
        // False while no permissions were set; otherwise CommonKits.contains checks the given
        // names against the stored array.
        return permissions != null && CommonKits.contains(permissions, permission);
    }

    @Override
    public void setPermission(String... permission) {
        permissions = permission;
    }

    // 手势处理类
    public class SlideHandler extends GestureListener implements Runnable {
        /**
         * Set by dispatchTouchEvent on an edge touch; cleared on touch up, or at once when the
         * dispatcher has no page to slide back to.
         */
        public boolean active;

        /**
         * Animates the settle after release; run reads it once per posted frame.
         */
        public Scroller scroller;
        /**
         * Set in onTouchUp to either complete or undo the slide; run calls it once when the
         * scroller stops, then clears it.
         */
        public Runnable finishAction;

        /**
         * Horizontal speed in pixels per second from the last onFling, or 0 when there was none.
         */
        public float flingVelocity;
        /**
         * Full-size view drawn between the back page and the sliding page.
         */
        public ShadowView shadowView;
        /**
         * 第一个为当前页，第二个为后退页
         */
        public KeyValuePair<PagerFragment, PagerFragment> slidingPair;

        /**
         * True from the first onScroll of a gesture until touch up; while true, touches no longer
         * reach the views.
         */
        public boolean scrollStarted;

        private SlideHandler() {
            this.scroller = new Scroller(getAppContext());
            // Runs inside setupView, so R.id.pager_container must already be in the layout; the
            // shadow stays hidden until a slide starts.
            this.shadowView = new ShadowView(PagerActivity.this);
            ((ViewGroup) findViewById(R.id.pager_container)).addView(shadowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            shadowView.setVisibility(View.GONE);
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            // Only the horizontal velocity is kept. onTouchUp reads it and then resets it to 0.
            flingVelocity = velocityX;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The first scroll of a gesture sets up the slide: any settle still running is
            // stopped, and the dispatcher supplies the current page and the page beneath it.
            if (!scrollStarted) {
                scrollStarted = true;
                if (null != scroller) {
                    scroller.abortAnimation();
                }
                slidingPair = dispatcher.slideStart();
                if (null != slidingPair) {
                    slidingPair.key.onSlideStart();
                    slidingPair.value.onSlideStart();
                    shadowView.setVisibility(View.VISIBLE);
                    // Order matters: the shadow comes forward first and the current page then goes
                    // over it, which leaves the back page lowest.
                    shadowView.bringToFront();
                    slidingPair.key.getView().bringToFront();
                } else {
                    // With nothing to slide back to, the gesture is dropped so later touches
                    // dispatch normally.
                    active = false;
                    scrollStarted = false;
                }
            }
            if (null != slidingPair) {
                final View mainView = slidingPair.key.getView();
                if (null != mainView) {
                    // distanceX is the previous x minus the current x, so a finger moving right
                    // 12px from translation 100 gives slideTo(112).
                    slideTo(mainView.getTranslationX() - distanceX, 0);
                }
            }
            return true;
        }

        @Override
        public boolean onTouchCancel(@NonNull MotionEvent event) {
            return true;
        }

        @Override
        public boolean onTouchUp(@NonNull MotionEvent event) {
            // The gesture ends here, so the next down must qualify at the edge again.
            active = false;
            scrollStarted = false;
            if (null != slidingPair) {
                final View mainView = slidingPair.key.getView();
                // Completes on a rightward fling over 1000 px/s or when dragged past half the
                // width. For example, with width 1080, translation 600 completes, while 400 with
                // no fling slides back.
                if (mainView != null
                        && (flingVelocity > 1000 || mainView.getTranslationX() > mainView.getMeasuredWidth() / 2)) {
                    // A positive velocity flings at a fixed 5000 px/s within -width to 2*width;
                    // otherwise startScroll covers the rest of the width. Either way run stops at
                    // the width or when the scroller ends, and finishAction snaps the page to the
                    // full width.
                    if (flingVelocity > 0) {
                        scroller.fling((int) mainView.getTranslationX(), 0,
                                5000, 0,
                                -mainView.getMeasuredWidth(), 2 * mainView.getMeasuredWidth(),
                                0, 0);
                    } else {
                        scroller.startScroll((int) mainView.getTranslationX(), 0,
                                (int) (mainView.getMeasuredWidth() - mainView.getTranslationX()), 0);
                    }

                    finishAction = new Runnable() {
                        @Override
                        public void run() {
                            // Parks the page fully to the right before dispatcher.slideFinish is
                            // called.
                            slideTo(mainView.getMeasuredWidth(), 0);
                            slidingPair.value.onSlideFinish();
                            dispatcher.slideFinish(slidingPair.key, slidingPair.value);
                            slidingPair = null;
                        }
                    };
                } else {
                    if (null != mainView) {
                        // Scrolls by the negative of the current offset, so the page ends at 0.
                        scroller.startScroll((int) mainView.getTranslationX(), 0,
                                -(int) mainView.getTranslationX(), 0);
                    }
                    finishAction = new Runnable() {
                        @Override
                        public void run() {
                            slideTo(0, 0);
                            slidingPair.key.onSlideFinish();
                            slidingPair.value.onSlideFinish();
                            dispatcher.slideAbort(slidingPair.key, slidingPair.value);
                            slidingPair = null;
                        }
                    };
                }
                // Starts the frame loop in run; the pair is cleared only inside finishAction.
                getHandler().post(this);
            }
            // Reset so a leftover fling cannot complete the next gesture.
            flingVelocity = 0;
            return false;
        }

        @Override
        public void run() {
            if (null != scroller) {
                // No slide is in progress, so no frame is drawn and the loop ends.
                if (slidingPair == null) {
                    return;
                }
                // Keeps stepping only while the scroller runs and x stays strictly between 0 and
                // the activity view's width; reaching either edge ends the loop early. Removing
                // the callback before posting keeps a single frame queued.
                if (scroller.computeScrollOffset()
                        && scroller.getCurrX() > 0
                        && scroller.getCurrX() < getView().getMeasuredWidth()) {
                    slideTo(scroller.getCurrX(), scroller.getCurrY());
                    getHandler().removeCallbacks(this);
                    getHandler().post(this);
                } else if (null != finishAction) {
                    // Final frame: stop the scroller, hide the shadow, then complete or undo the
                    // slide exactly once.
                    scroller.abortAnimation();
                    shadowView.setVisibility(View.GONE);
                    finishAction.run();
                    finishAction = null;
                }
            }
        }

        public final void slideTo(float x, float y) {
            float progress = 0;
            if (null != slidingPair) {
                final View mainView = slidingPair.key.getView();
                final View backView = slidingPair.value.getView();
                if (null != mainView) {
                    // Clamps the current page to 0 through its width, and progress is the fraction
                    // travelled.
                    x = Math.max(0, Math.min(x, mainView.getMeasuredWidth()));
                    progress = x / mainView.getMeasuredWidth();
                    mainView.setTranslationX(x);
                    mainView.setTranslationY(y);
                    // The shadow's gradient ends at the current page's left edge.
                    shadowView.slideOffset = x;
                    shadowView.invalidate();
                    slidingPair.key.onSliding(x, y);
                }
                if (null != backView) {
                    // The back page starts 30% of its width to the left and closes in as the
                    // current page moves. For example, width 1000 and x 400 give progress 0.4 and
                    // a back x of 0.6 * -300 = -180. At x 0 it is placed at 0, not -300, so a
                    // slide back leaves it at rest.
                    x = x > 0 ? (1 - progress) * -backView.getMeasuredWidth() * .3f : 0;
                    backView.setTranslationX(x);
                    backView.setTranslationY(y);
                    slidingPair.value.onSliding(x, y);
                }
            }
        }

        /**
         * Darkens the back page beside the sliding page, fading out as the slide progresses.
         */
        public class ShadowView extends View {
            public Paint shadowPaint;
            public int shadowWidth;
            public float slideOffset;

            public int[] shadowColors = new int[3];
            public float[] shadowPositions = {0, .5f, 1.0f};


            public ShadowView(Context context) {
                super(context);
                shadowPaint = new Paint();
                shadowPaint.setAntiAlias(true);
                shadowPaint.setDither(true);
                // Width in pixels of the dense band just left of the page edge.
                shadowWidth = ViewUtils.dpToPx(getAppContext(), 15.0F);
            }

            @Override
            @SuppressLint("DrawAllocation")
            public void onDraw(Canvas canvas) {
                super.onDraw(canvas);

                // fraction falls from 1 to 0 as the page slides out; for example, width 1000 and
                // offset 250 give 0.75 and alphas 48, 84 and 132.
                float fraction = 1 - slideOffset / getMeasuredWidth();

                shadowColors[0] = Color.argb(Math.round(64 * fraction), 0, 0, 0);
                shadowColors[1] = Color.argb(Math.round(112 * fraction), 0, 0, 0);
                shadowColors[2] = Color.argb(Math.round(fraction * 176), 0, 0, 0);
                // The middle stop sits shadowWidth left of the offset; with offset 250 and a 45px
                // band it is 205/250 = 0.82.
                shadowPositions[1] = (slideOffset - shadowWidth) / slideOffset;

                // The gradient runs from x 0 to slideOffset, and CLAMP repeats the darkest colour
                // past it, where the current page lies on top.
                shadowPaint.setShader(new LinearGradient(0, getMeasuredHeight() / 2, slideOffset,
                        getMeasuredHeight() / 2, shadowColors, shadowPositions, Shader.TileMode.CLAMP));
                canvas.drawPaint(shadowPaint);
            }

            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        }
    }
}
