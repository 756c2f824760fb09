/*
 * Changes an activity's content view height as the soft keyboard shows and hides. The constructor
 * does nothing more unless the window's soft input mode includes adjust-resize or adjust-pan. If
 * it does, adjustForKeyboard is registered as a global-layout listener on the first child of the
 * content frame. Each layout pass, that method works out a target height from the visible display
 * frame and writes it into the view's layout params only when it has changed.
 */
package unnamed;

import com.selnelio.tools.SystemKits;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

// Soft input resize helper

public final class SoftInputResizer {
    public FrameLayout.LayoutParams contentParams;
    public View contentView;
    public int fullHeight;
    /**
     * Skipping unchanged heights stops requestLayout from setting off another global layout that
     * repeats the same work.
     */
    public int lastLayoutHeight;
    public int softInputMode;

    public SoftInputResizer(Activity activity) {
        softInputMode = activity.getWindow().getAttributes().softInputMode;
        if (!CommonUtils.hasAnyFlag(softInputMode, new int[]{WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN})) {
            // On this path contentView and contentParams stay null and no listener is registered.
            return;
        }
        contentView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this::adjustForKeyboard);
        // The cast relies on the child's parent being a FrameLayout.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public final void adjustForKeyboard() {
        int i = 0;
        if (fullHeight == 0 && contentView.getMeasuredHeight() != 0) {
            fullHeight = contentView.getMeasuredHeight();
        }
        Rect r = new Rect();
        int contentHeight = contentView.getHeight();
        contentView.getWindowVisibleDisplayFrame(r);
        if (CommonUtils.hasAnyFlag(softInputMode, new int[]{WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE})) {
            // In resize mode the target is the visible frame's height, e.g. top 0 and bottom 1200
            // give 1200.
            contentHeight = (r.bottom - r.top) + 0;
        } else {
            int rootHeight = contentView.getRootView().getHeight();
            // More than a quarter of the root hidden means the keyboard is shown
            if (rootHeight - r.height() > rootHeight / 4) {
                i = r.height();
                // Visible height plus status bar height, e.g. 1000 + 60 = 1060.
                contentHeight = i + SystemKits.getStatusBarHeight(contentView.getContext());
            } else {
                // When no keyboard is detected, the larger of the current and visible heights is
                // kept.
                contentHeight = Math.max(contentHeight, r.height());
            }
        }
        if (contentHeight != lastLayoutHeight) {
            ViewGroup contentParent = (ViewGroup) contentView.getParent();
            i = contentParent.getHeight();
            // A fixed height is used only if it is more than a quarter shorter than the parent.
            // For example, with a parent of 1920 and a target of 1060, 860 > 480, so the height
            // becomes 1060. Otherwise the view returns to MATCH_PARENT.
            if (i - contentHeight > i / 4) {
                contentParams.height = contentHeight;
            } else {
                contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            contentView.requestLayout();
            lastLayoutHeight = contentHeight;
        }
    }
}
