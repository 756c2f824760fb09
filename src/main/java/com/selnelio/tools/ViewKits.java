/*
 * Static helpers for Android views and windows: they watch a view's size and position through
 * global layout callbacks, convert between dp and pixels with a base dimension resource, compute
 * on-screen rectangles for hit tests and containment, and switch window flags for fullscreen,
 * translucent bars and status bar icon contrast. The class holds no mutable state of its own, and
 * each method works only on the view, window or activity passed in. The rectangle helpers all
 * build on getViewFrame, and fullscreenExceptNav and setStatusBarLightMode both go through
 * setStatusBarTranslucent. For light mode, a platform version check comes first and vendor checks
 * from SystemKits follow, each backed by reflection that turns any exception into a false result.
 */
package com.selnelio.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.vm.ReflectType;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewKits {
    private ViewKits() {
    }

    /**
     * The view is held weakly and the listener strongly, so a listener passed without another
     * reference still gets called. Nothing is registered when the observer is already dead, and
     * then the listener is never called.
     */
    public static void addViewLayoutListener(final View target, final OnViewLayoutListener listener) {
        final ViewTreeObserver vto = target.getViewTreeObserver();
        final WeakReference<View> viewRef = new WeakReference<>(target);
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final View view = viewRef.get();
                    if (view == null) {
                        // The captured observer may have died since registration, and calling
                        // remove on a dead observer throws. The callback unregisters itself once
                        // the view has been collected.
                        if (vto.isAlive()) {
                            vto.removeOnGlobalLayoutListener(this);
                        }
                        return;
                    }

                    // A new ViewSize is built on every pass because listener.size keeps the
                    // previous object for comparison, so the old values must stay untouched.
                    ViewSize size = new ViewSize();
                    size.height = view.getHeight();
                    size.width = view.getWidth();
                    // Screen coordinates go into lawX/lawY and window coordinates into x/y, so the
                    // two pairs differ by the window's own offset on screen.
                    int individual[] = new int[2];
                    view.getLocationOnScreen(individual);
                    size.lawX = individual[0];
                    size.lawY = individual[1];
                    individual = new int[2];
                    view.getLocationInWindow(individual);
                    size.x = individual[0];
                    size.y = individual[1];

                    // listener.size starts as null and equals fails the instanceof test for null,
                    // so the first layout always reports. After that, any change in one of the six
                    // fields reports, for example a view that keeps its size but moves 10 px on
                    // screen.
                    if (!size.equals(listener.size)) {
                        listener.size = size;
                        listener.onViewLayout(size);
                    }
                }
            });
            // Forcing a layout pass makes the first callback arrive even when nothing else would
            // lay the view out again.
            target.requestLayout();
        }
    }

    public static void setDrawables(TextView target,
                                    int left,
                                    int top,
                                    int right,
                                    int bottom) {
        Resources res = target.getResources();
        // A resource id of 0 means that side gets no drawable. The other ids are resolved with the
        // unthemed Resources.getDrawable(int) overload.
        setDrawables(target,
                left == 0 ? null : res.getDrawable(left),
                top == 0 ? null : res.getDrawable(top),
                right == 0 ? null : res.getDrawable(right),
                bottom == 0 ? null : res.getDrawable(bottom));
    }

    /**
     * One shared, invisible, callback-free drawable. Missing sides are passed to the TextView as
     * null.
     */
    private static final Drawable NULL = new ColorDrawable();

    static {
        // The shared instance is hidden and has no callback, so it never asks any view to redraw.
        NULL.setVisible(false, true);
        NULL.setCallback(null);
    }

    public static void setDrawables(TextView target,
                                    Drawable left,
                                    Drawable top,
                                    Drawable right,
                                    Drawable bottom) {
        // Each non-null drawable gets bounds equal to its intrinsic width and height before it is
        // placed.
        target.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public static int dp2px(Context context, float dp) {
        // The base_dp dimension is treated as the pixel size of 100 dp, so dividing by 100 gives
        // pixels per dp. If it resolves to 300 px, the scale is 3.0 and 16 dp returns 48, while
        // 16.5 dp gives 49.5 and the cast truncates it to 49.
        final double scale = context.getResources().getDimensionPixelSize(R.dimen.base_dp) / 100.0;
        return (int) (scale * dp);
    }

    public static float px2dp(Context context, int px) {
        // This is the inverse scale, 100 over the base pixel size. With a 300 px base, 48 px gives
        // 16.0, and 50 px gives 16.67, which the int cast cuts to 16 before it widens back to
        // float.
        final double scale = 100.0 / context.getResources().getDimensionPixelSize(R.dimen.base_dp);
        return (int) (scale * px);
    }

    /**
     * The private size field holds the last reported ViewSize, and only the callback built in
     * addViewLayoutListener writes it. One listener registered on two views would compare each
     * view's size against the other's.
     */
    public abstract static class OnViewLayoutListener {

        private ViewSize size;

        public abstract void onViewLayout(ViewSize size);
    }

    public final static class ViewSize {
        public int x = 0;           //基于窗口的X坐标
        public int y = 0;           //基于窗口的Y坐标

        public int width = 0;       //宽度
        public int height = 0;      //高度

        public int lawX = 0;        //基于屏幕左上角X
        public int lawY = 0;        //基于屏幕左上角Y

        public float ratio() {
            // Float division: 1080 by 1920 gives 0.5625. A height of 0 gives Infinity for a
            // non-zero width and NaN when the width is also 0.
            return width * 1.0f / height;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ViewSize && ((ViewSize) o).x == x && ((ViewSize) o).y == y
                    && ((ViewSize) o).width == width && ((ViewSize) o).height == height
                    && ((ViewSize) o).lawX == lawX && ((ViewSize) o).lawY == lawY;
        }

        @Override
        public String toString() {
            return "ViewSize{" +
                    "x=" + x +
                    ", y=" + y +
                    ", width=" + width +
                    ", height=" + height +
                    ", lawX=" + lawX +
                    ", lawY=" + lawY +
                    '}';
        }
    }

    /**
     * 获取view相对于屏幕的绝对坐标区域
     *
     * @param target view
     */
    public static Rect getViewFrame(View target) {
        return getViewFrame(target, null);
    }

    /**
     * 获取view相对于屏幕的绝对坐标区域
     *
     * @param target view
     * @param result 结果
     */
    public static Rect getViewFrame(View target, Rect result) {
        // Passing a result Rect lets the caller reuse it, and its old contents are overwritten.
        if (result == null) {
            // The rectangle starts at the origin with the view's laid-out width and height, not
            // its measured size.
            result = new Rect(0, 0, target.getWidth(), target.getHeight());
        } else {
            result.set(0, 0, target.getWidth(), target.getHeight());
        }

        /** 得到view相对于屏幕的绝对坐标 */
        int individual[] = new int[2];
        target.getLocationOnScreen(individual);
        // offsetTo moves the top-left corner and keeps the size. A 200x100 view at screen (50,
        // 300) yields Rect(50, 300, 250, 400).
        result.offsetTo(individual[0], individual[1]);
        return result;
    }

    public static Rect getAvailableWindowFrame(View view) {
        Rect rect = new Rect();
        // The root's measured height is compared with the visible display frame. For example, a
        // 1920 px root and a frame running from 72 to 1920 (height 1848) set top to 0 when
        // SystemKits reports 6.x or newer.
        int beforeheight = view.getRootView().getMeasuredHeight();
        view.getRootView().getWindowVisibleDisplayFrame(rect);
        if (beforeheight > rect.height() && SystemKits.isUpper6x()) {
            rect.top = 0; //沉浸式去掉状态栏
        }
        return rect;
    }

    /**
     * 是否在指定view中
     *
     * @param lawX 基于屏幕的坐标
     * @param lawY 基于屏幕的坐标
     * @param view 子容器
     * @return true ： 在 ； false ： 不在
     */
    public static boolean isTouchedViews(final float lawX, final float lawY, final View... view) {
        for (final View targetView : view) {
            if (targetView == null) continue;
            // Coordinates are truncated to int, and Rect.contains excludes the right and bottom
            // edges. Views are checked in argument order and the first hit returns true. Null
            // entries are skipped, and an empty argument list returns false.
            if (getViewFrame(targetView).contains(((int) lawX), ((int) lawY))) return true;
        }
        return false;
    }

    /**
     * 判断view是否与父容器区域相交
     *
     * @param group 父容器
     * @param view  子容器
     * @return true : 相交; false : 不相交
     */
    public static boolean isChildShown(ViewGroup group, View view) {
        // Rect.intersect changes the group's rectangle, which is a fresh object here. Rectangles
        // that only share an edge do not count as intersecting.
        return getViewFrame(group).intersect(getViewFrame(view));
    }

    /**
     * 判断view是否被完全包裹在父容器区域内
     *
     * @param group 父容器
     * @param view  子容器
     */
    public static boolean isChildCompleteShown(ViewGroup group, View view) {
        // The child counts as contained when its edges touch or lie inside the group's. An empty
        // group rectangle always returns false.
        return getViewFrame(group).contains(getViewFrame(view));
    }

    /**
     * 将view的尺寸设置为屏幕尺寸，返回原来的尺寸
     *
     * @param view       view
     * @param horizontal 是否是横屏
     */
    public static Rect fullscreen(View view, boolean horizontal) {
        // The original measured size is returned at (0, 0) so the caller can restore it later.
        Rect origin = new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        //横屏的情况下，需要取高x宽
        Point screen = SystemKits.getScreenSize(view.getContext());
        // The view must already have layout params, or this throws. In horizontal mode the
        // screen's height becomes the width and its width the height.
        if (horizontal) {
            view.getLayoutParams().width = screen.y;
            view.getLayoutParams().height = screen.x;
        } else {
            view.getLayoutParams().width = screen.x;
            view.getLayoutParams().height = screen.y;
        }
        view.requestLayout();
        return origin;
    }

    public static void translucent(Activity activity, boolean translucent, boolean allowapply) {
        if (translucent) {
            if (SystemKits.isUpper5x()) {
                // ARGB black with alpha 0x33 gives a dimmed navigation bar instead of a fully
                // opaque one.
                activity.getWindow().setNavigationBarColor(0x33000000); //透明底部菜单栏
                //半透明底部菜单栏
                if (allowapply) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                //4.4之后的版本都会有状态栏隐藏效果，5.0之前没有打底部菜单透明方式
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // These flags lay content out under the status bar and keep immersive mode sticky
            // after the bars are swiped into view.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            if (SystemKits.isUpper5x()) {
                activity.getWindow().setNavigationBarColor(Color.BLACK); //底部菜单栏
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            // setSystemUiVisibility replaces the whole value, so turning translucency off drops
            // every other visibility flag, including a light status bar flag set earlier.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * 影藏statusBar，快速设置activity
     *
     * @param activity activity
     */
    public static void fullscreenExceptNav(Activity activity, boolean fullscreen, boolean allowapply) {
        if (fullscreen) {
            // Only the status bar is hidden here, because unlike fullscreen below, the visibility
            // flags leave out HIDE_NAVIGATION.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (SystemKits.isUpper5x() && allowapply) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                activity.getWindow().setNavigationBarColor(0x33000000); //透明底部菜单栏
            }

            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            // Window.setFlags writes only the bits in the mask, which is FLAG_FULLSCREEN. The
            // value has that bit unset, so the call clears FLAG_FULLSCREEN and leaves
            // FORCE_NOT_FULLSCREEN and all other flags unchanged.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (SystemKits.isUpper5x()) {
                activity.getWindow().setNavigationBarColor(Color.BLACK); //底部菜单栏
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }

            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Content keeps its layout under a transparent status bar after fullscreen ends. Below
            // 6.x this call does nothing.
            setStatusBarTranslucent(activity.getWindow());
        }
    }

    /**
     * 影藏statusBar，快速设置activity
     *
     * @param activity activity
     */
    public static void fullscreen(Activity activity, boolean fullscreen, boolean allowapply) {
        if (fullscreen) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Here allowapply gates only the translucent navigation flag, and the dimmed colour is
            // always applied on 5.x and newer. fullscreenExceptNav gates both on allowapply.
            if (SystemKits.isUpper5x()) {
                activity.getWindow().setNavigationBarColor(0x33000000); //透明底部菜单栏
                if (allowapply) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            // Both bars are hidden, and the layout also extends under the navigation area.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (SystemKits.isUpper5x()) {
                activity.getWindow().setNavigationBarColor(Color.BLACK); //底部菜单栏
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public static boolean isSupportStatusBarLightMode() {
        return SystemKits.isUpper6x() || SystemKits.isMIUI() || SystemKits.isFlyme() || SystemKits.isOPPO();
    }

    /**
     * This bit is ORed into or masked out of the decor view's system UI visibility by
     * ColorOsStatusBarLightMode.
     */
    private static final int SYSTEM_UI_FLAG_OV_STATUS_BAR_TINT = 0x00000010;

    private static boolean ColorOsStatusBarLightMode(Window window, boolean dark) {
        // A null window returns true without changing anything. Only an exception makes the result
        // false, and the same holds for the two reflective helpers below.
        boolean result = true;
        if (window != null) {
            try {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                int vis = window.getDecorView().getSystemUiVisibility();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The bit is set for dark and cleared otherwise. Below Lollipop the visibility
                    // is written back unchanged.
                    vis = dark ? (vis | SYSTEM_UI_FLAG_OV_STATUS_BAR_TINT) : (vis & (~SYSTEM_UI_FLAG_OV_STATUS_BAR_TINT));
                }
                window.getDecorView().setSystemUiVisibility(vis);
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    private static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        boolean result = true;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields are looked up by name. On builds without them the lookup throws, and
                // the method returns false.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The static bit is read with a null receiver and the per-window flags from lp.
                // setAttributes is then needed so the window applies the changed copy.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    private static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        boolean result = true;
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // If this class cannot be loaded, the ClassNotFoundException is caught and the
                // method returns false.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt does not matter.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // Both calls pass the flag as the second argument. The first argument is the
                    // flag itself to set dark icons, or 0 to clear them.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    public static void setStatusBarTranslucent(Window window) {
        if (SystemKits.isUpper6x()) {
            try {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A status bar colour only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // FLAG_TRANSLUCENT_STATUS cleared, so both are adjusted before the colour is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // The flag is ORed into the current visibility, so flags set earlier survive.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public static void setStatusBarLightMode(Window window, boolean dark) {
        // The version check wins, so on 6.x and newer none of the vendor routines run. Their
        // boolean results are discarded, and with no match below 6.x nothing happens.
        if (SystemKits.isUpper6x()) {
            setStatusBarTranslucent(window);

            if (dark) {
                // LIGHT_STATUS_BAR makes the system draw dark status bar icons, which is what dark
                // = true asks for.
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
            }
        } else if (SystemKits.isMIUI()) {
            MIUISetStatusBarLightMode(window, dark);
        } else if (SystemKits.isFlyme()) {
            FlymeSetStatusBarLightMode(window, dark);
        } else if (SystemKits.isColorOs()) {
            ColorOsStatusBarLightMode(window, dark);
        }
    }

    public static View clone(View target) {
        // The root view must be a FrameLayout, or the cast throws.
        final FrameLayout rootView = (FrameLayout) target.getRootView();
        final ImageView shooter = new ImageView(target.getContext());
        final Rect frame = ViewKits.getViewFrame(target);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                target.getWidth(), target.getHeight());
        // Screen coordinates are used as margins inside the root, so the copy lines up over the
        // target when the root starts at the screen origin.
        params.topMargin = frame.top;
        params.leftMargin = frame.left;
        rootView.addView(shooter, params);

        // The drawing cache is enabled just long enough to read one bitmap. A copy is taken
        // because the cached bitmap is released when caching is switched off again. A view with no
        // drawable area can yield a null cache, and then copy throws.
        target.setDrawingCacheEnabled(true);
        final Bitmap source = target.getDrawingCache();
        shooter.setImageBitmap(source.copy(Bitmap.Config.ARGB_8888, Boolean.FALSE));
        target.setDrawingCacheEnabled(false);
        return shooter;

    }

    public static View remove(View target) {
        // The parent must be a ViewGroup. A view with no parent is returned unchanged.
        final ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) return target;
        parent.removeView(target);
        // The reflective call runs only when the former parent is itself attached to a parent. It
        // calls the view's assignParent through ReflectType, passing ViewParent.class paired with
        // null. Failures are printed, and the target is still returned.
        if (parent.getParent() != null) {
            try {
                new ReflectType(target).invoke("assignParent", new KeyValuePair(ViewParent.class, null));
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return target;
    }

    public static boolean isHorizontalScrollable(View view, boolean r2l) {
        // A negative direction asks whether the content can scroll toward the left and a positive
        // one toward the right, so r2l selects -1.
        return view.canScrollHorizontally(r2l ? -1 : 1);
    }

    public static boolean isVerticalScrollable(View view, boolean b2f) {
        // A negative direction asks about scrolling up and a positive one about scrolling down, so
        // b2f selects -1.
        return view.canScrollVertically(b2f ? -1 : 1);
    }

    /**
     * 根据id往parent方向获取指定的view
     *
     * @param view view
     * @param id   id
     */
    public static View findParentById(View view, int id) {
        // Only ancestors are checked, never the view itself. The recursion stops with null at the
        // first parent that is not a View, such as the root's view parent.
        if (view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent.getId() == id) return parent;
            return findParentById(parent, id);
        }

        return null;
    }

    /**
     * 根据Type查找child树下第一个该类型的实例
     */
    @SuppressWarnings(value = "unchecked")
    public static <T extends View> T findViewByType(ViewGroup viewGroup, Class<T> type) {
        // The search is depth-first and pre-order. Each child is tested before its descendants,
        // and a child's whole subtree is searched before its next sibling. The group passed in is
        // never tested. For children [A containing TextView t1, TextView t2], searching for
        // TextView returns t1. A matching ViewGroup is returned without searching its subtree.
        final int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View target = viewGroup.getChildAt(i);
            if (type.isInstance(target)) {
                // The unchecked cast is backed by the isInstance test above.
                return (T) target;
            } else if (target instanceof ViewGroup) {
                T feed = findViewByType((ViewGroup) target, type);
                if (feed != null) {
                    return feed;
                }
            }
        }

        return null;
    }

    public static Drawable getDrawableAttr(Context context, TypedArray typedArray, int index) {
        Drawable drawable = null;

        try {
            // A raw colour attribute has no resource id, so it reaches the colour branch. A
            // resolved colour of 0 (fully transparent) counts as absent, and the method returns
            // null.
            int resId = typedArray.getResourceId(index, 0);
            if (resId != 0) {
                drawable = context.getResources().getDrawable(resId);
            } else {
                int color = typedArray.getColor(index, 0);
                if (color != 0) {
                    drawable = new ColorDrawable(color);
                }
            }
        } catch (Exception ignore) {
            // The colour fallback runs when there is no resource id or the resource lookup throws.
            // A colour of 0 is treated as absent, and the result is null.
            try {
                int color = typedArray.getColor(index, 0);
                if (color != 0) {
                    drawable = new ColorDrawable(color);
                }
            } catch (Exception ignore2) {
            }
        }
        return drawable;
    }
}
