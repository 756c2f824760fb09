/*
 * Static helpers for Android views and windows. They track a view's size and position through
 * global layout callbacks and test points against on-screen bounds built by getScreenBounds. They
 * also move and find views in a hierarchy, and set window flags for full screen, translucent bars
 * and light status bar icons. setImmersiveFullScreen and setStatusBarLightMode both reuse the
 * status bar setup in setTranslucentStatusBar. The status bar methods choose a path by API level
 * and by ROM checks in SystemKits, and paths that do not apply do nothing.
 */
package unnamed;

import com.selnelio.tools.SystemKits;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnelio.tools.R;
import com.selnelio.tools.data.KeyValuePair;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
    /**
     * One shared, invisible, callback-free drawable. Null compound drawables are passed to the
     * TextView as null.
     */
    public static final Drawable transparentDrawable = new ColorDrawable();

    static {
        transparentDrawable.setVisible(false, true);
        transparentDrawable.setCallback(null);
    }

    /**
     * 监听 View 变化
     */
    public static void watchViewSize(@NonNull View view, @NonNull final SizeCallback callback) {
        final ViewTreeObserver observer = view.getViewTreeObserver();
        // Only a weak reference is held, so the listener does not keep the view alive; once the
        // view is collected, the next layout pass removes the listener.
        final WeakReference<View> viewRef = new WeakReference<>(view);
        // With a dead observer nothing is registered and no layout is requested, so the callback
        // never fires.
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    View watching = viewRef.get();
                    if (watching != null && callback != null) {
                        final ViewSize size = new ViewSize();
                        size.height = watching.getHeight();
                        size.width = watching.getWidth();

                        int[] locations = new int[2];
                        int[] windowLocations = new int[2];

                        watching.getLocationOnScreen(locations);
                        size.screenX = locations[0];
                        size.screenY = locations[1];

                        watching.getLocationInWindow(windowLocations);
                        size.windowX = windowLocations[0];
                        size.windowY = windowLocations[1];

                        // callback.size starts as null and equals is false for null, so the first
                        // layout pass always reports. After that, only a change in any of the six
                        // fields triggers a report, for example a move with the same width and
                        // height.
                        if (!size.equals(callback.size)) {
                            callback.size = size;
                            callback.onSizeChanged(size);
                        }
                    } else if (observer.isAlive()) {
                        // Reached once the view is gone; removal goes through the observer
                        // captured at registration, and only while that observer is still alive.
                        observer.removeOnGlobalLayoutListener(this);
                    }
                }
            });

            // Forces a layout pass, so the first report arrives without waiting for another
            // change.
            view.requestLayout();
        }
    }

    public static Rect getScreenBounds(@NonNull View view) {
        Rect viewBounds = new Rect(0, 0, view.getWidth(), view.getHeight());
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        // Moves the size-only rect to the view's screen origin: a 100x40 view at screen (20, 300)
        // gives left 20, top 300, right 120, bottom 340.
        viewBounds.offsetTo(location[0], location[1]);
        return viewBounds;
    }

    public static View detachFromParent(@NonNull View view) {
        // The parent is cast to ViewGroup; a view with no parent is returned unchanged.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
            // After removeView, Reflector is asked to call assignParent with a null argument typed
            // as ViewParent, but only when the old parent has a parent of its own; reflection
            // failures are printed and ignored.
            if (parent.getParent() != null) {
                try {
                    new Reflector(view).invokeWithTypes("assignParent", new KeyValuePair(ViewParent.class, null));
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return view;
    }

    /**
     * Immersive mode hides the status bar with sticky immersive flags and does not add the
     * hide-navigation flag. translucent only adds the translucent navigation flag and, on 5.x and
     * above, sets a navigation bar color.
     */
    public static void setImmersiveFullScreen(@NonNull Activity activity,
                                              boolean immersive, boolean translucent) {
        if (immersive) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (translucent) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                if (SystemKits.isUpper5x()) {
                    activity.getWindow().setNavigationBarColor(0x33000000);
                }
            }

            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            // With FLAG_FULLSCREEN as the mask, only that bit is written, so this clears
            // FLAG_FULLSCREEN and leaves FLAG_FORCE_NOT_FULLSCREEN unchanged.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (SystemKits.isUpper5x()) {
                activity.getWindow().setNavigationBarColor(Color.BLACK);
            }
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // The status bar setup is applied only on this exit path, and it has an effect only on
            // 6.x and above, because setTranslucentStatusBar does nothing below that.
            setTranslucentStatusBar(activity.getWindow());
        }
    }

    /**
     * 0 means no drawable on that side; that side then stays empty.
     */
    public static void setCompoundDrawablesFromRes(@NonNull TextView view,
                                                   @SuppressWarnings("ResourceType") @DrawableRes int left,
                                                   @SuppressWarnings("ResourceType") @DrawableRes int top,
                                                   @SuppressWarnings("ResourceType") @DrawableRes int right,
                                                   @SuppressWarnings("ResourceType") @DrawableRes int bottom) {
        Resources resources = view.getResources();
        setCompoundDrawablesOrDefault(view,
                left != 0 ? resources.getDrawable(left) : null,
                top != 0 ? resources.getDrawable(top) : null,
                right != 0 ? resources.getDrawable(right) : null,
                bottom != 0 ? resources.getDrawable(bottom) : null);
    }

    /**
     * Null sides stay empty, so they take no drawable padding.
     */
    public static void setCompoundDrawablesOrDefault(@NonNull TextView view,
                                                     Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Bounds come from each drawable's intrinsic size, so callers need not set them first.
        view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public static int dpToPx(Context context, float dp) {
        // Scales by the base_dp dimension divided by 100, then truncates: if base_dp resolves to
        // 200 px, 16 dp gives 2.0 * 16 = 32 px, and 0.7 dp gives 1.4, truncated to 1.
        return (int) (context.getResources().getDimensionPixelSize(R.dimen.base_dp) / 100D * dp);
    }

    public static float pxToDp(Context context, int px) {
        // Inverse of dpToPx: with base_dp at 200 px, 64 px gives 100 / 200 * 64 = 32 dp.
        return (int) (100D / context.getResources().getDimensionPixelSize(R.dimen.base_dp) * px);
    }

    public static Rect getVisibleFrame(@NonNull View anchor) {
        Rect frame = new Rect();
        int totalHeight = anchor.getRootView().getMeasuredHeight();
        anchor.getRootView().getWindowVisibleDisplayFrame(frame);
        // Example: a 1920 px root with a visible frame from 72 to 1000 (height 928) meets the
        // height test, so on 6.x and above the frame comes back spanning 0 to 1000; below 6.x it
        // stays 72 to 1000.
        if (totalHeight > frame.height() && SystemKits.isUpper6x()) {
            // 根视图高于可见区域时，Android M 及以上将顶部偏移置零
            frame.top = 0;
        }

        return frame;
    }

    public static boolean isPointInAnyView(float x, float y, @NonNull View... views) {
        // Checks the views in order and stops at the first hit; null entries are skipped, and an
        // empty argument list gives false.
        for (View view : views) {
            if (view != null) {
                Rect rect = getScreenBounds(view);
                // Coordinates are truncated toward zero, so x = 99.9 tests pixel 99. Rect.contains
                // excludes the right and bottom edges, so a 100 px wide view at 0 covers x from 0
                // to 99.
                if (rect.contains((int) x, (int) y)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Unlike setImmersiveFullScreen, this also hides the navigation bar and lays content out
     * behind it. It sets the navigation bar color on 5.x and above whether or not translucent is
     * set, and on exit it does not touch the status bar setup.
     */
    public static void setFullScreen(@NonNull Activity activity,
                                     boolean fullScreen, boolean translucent) {
        if (fullScreen) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (SystemKits.isUpper5x()) {
                activity.getWindow().setNavigationBarColor(0x33000000);
            }

            if (translucent) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }

            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (SystemKits.isUpper5x()) {
                activity.getWindow().setNavigationBarColor(Color.BLACK);
            }
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * True on 6.x and above, or when one of three ROM checks matches: two SystemKits checks and a
     * romName equal to the literal shown.
     */
    public static boolean isStatusBarLightModeSupported() {
        return SystemKits.isUpper6x() ||
                SystemKits.isMIUI() ||
                "sys_flyme".equals(SystemKits.romName) ||
                SystemKits.isOPPO();
    }

    /**
     * 沉浸式状态栏
     */
    @TargetApi(19)
    public static void setTranslucentStatusBar(@NonNull Window window) {
        // Does nothing below 6.x. Otherwise it clears the translucent status flag, paints the bar
        // transparent and adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS so the window draws that color.
        // It ORs in LAYOUT_FULLSCREEN, which keeps the existing UI flags and lays content under
        // the bar.
        if (SystemKits.isUpper6x()) {
            try {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } catch (Exception e) {
                e.printStackTrace();
            }

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @TargetApi(19)
    public static void setStatusBarLightMode(@NonNull Window window, boolean lightMode) {
        // Branches are tried in order and the first match wins, so a 6.x or later device never
        // reaches the ROM-specific paths; each of those paths swallows exceptions, leaving the bar
        // unchanged when a field or method is missing.
        if (SystemKits.isUpper6x()) {
            setTranslucentStatusBar(window);
            if (lightMode) {
                // Light mode sets only the LIGHT_STATUS_BAR bit and dark mode clears only that
                // bit, keeping every other visibility flag.
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() |
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() &
                        ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else if (SystemKits.isMIUI()) {
            if (window != null) {
                Class clazz = window.getClass();
                try {
                    Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    // The flag value is read reflectively from a vendor class. Light mode then
                    // passes it to setExtraFlags in both positions, and dark mode passes 0
                    // followed by the flag.
                    int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                    Method extraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                    if (lightMode) {
                        extraFlags.invoke(window, darkModeFlag, darkModeFlag);
                    } else {
                        extraFlags.invoke(window, 0, darkModeFlag);
                    }
                } catch (Exception e) {
                }
            }
        } else if ("sys_flyme".equals(SystemKits.romName)) {
            if (window != null) {
                try {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    Field darkFlag = WindowManager.LayoutParams.class
                            .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class
                            .getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    // Reads and rewrites a vendor int field on the window's LayoutParams: the
                    // static bit is ORed in for light mode or masked out for dark mode, and
                    // setAttributes pushes the changed params back to the window.
                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(lp);
                    if (lightMode) {
                        value |= bit;
                    } else {
                        value &= ~bit;
                    }
                    meizuFlags.setInt(lp, value);
                    window.setAttributes(lp);
                } catch (Exception e) {

                }
            }
        } else if (SystemKits.isOPPO() || Build.BRAND.equalsIgnoreCase("vivo")) {
            if (window != null) {
                try {
                    // All other bits of the current visibility are kept; only the one flag bit
                    // changes.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    int systemUi = window.getDecorView().getSystemUiVisibility();
                    // 通过 0x10 标志位切换浅色模式
                    if (lightMode) {
                        systemUi |= 0x10;
                    } else {
                        systemUi &= ~0x10;
                    }
                    window.getDecorView().setSystemUiVisibility(systemUi);
                } catch (Exception e) {
                }
            }
        }
    }

    public static abstract class SizeCallback {

        /**
         * Last reported ViewSize, written by watchViewSize before onSizeChanged is called; it is
         * null until the first report, which is why that first report always fires.
         */
        public ViewSize size;

        public abstract void onSizeChanged(ViewSize size);

    }

    public static final class ViewSize {

        public int windowX = 0;
        public int windowY = 0;
        public int width = 0;
        public int height = 0;
        public int screenX = 0;
        public int screenY = 0;

        @Override
        public boolean equals(Object o) {

            // Compares all six fields, so a move counts as a change even when width and height are
            // the same.
            return (o instanceof ViewSize) &&
                    ((ViewSize) o).windowX == windowX &&
                    ((ViewSize) o).windowY == windowY &&
                    ((ViewSize) o).width == width &&
                    ((ViewSize) o).height == height &&
                    ((ViewSize) o).screenX == screenX &&
                    ((ViewSize) o).screenY == screenY;
        }

        @Override
        public String toString() {
            // Labels the window coordinates x and y, and the screen coordinates lawX and lawY.
            return StringHelper.appendIntChar(StringHelper.newBuilder("ViewSize{x=").append(windowX)
                    .append(", y=").append(windowY)
                    .append(", width=").append(width)
                    .append(", height=").append(height)
                    .append(", lawX=").append(screenX)
                    .append(", lawY="), screenY, '}');
        }

    }

    /**
     * Depth-first, pre-order search: each child is tested before its subtree is searched, so the
     * first match in child order wins. The root itself is never tested, and null means no match.
     */
    public static <T extends View> T findChildOfType(ViewGroup root, Class<T> type) {

        int count = root.getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = root.getChildAt(i);

            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T view = findChildOfType(((ViewGroup) child), type);
                if (view != null) {
                    return view;
                }
            }
        }

        return null;
    }
}
