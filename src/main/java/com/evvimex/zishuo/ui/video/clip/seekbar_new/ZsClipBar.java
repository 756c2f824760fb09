/*
 * Inflates a clip-range bar with left and right handles, a progress marker and dimmed backgrounds
 * outside the selection, and turns drags into layout changes and callback fractions. On
 * ACTION_DOWN the root's touch listener picks the touched view and passes every event to
 * MotionKits. MotionKits then calls back into EventCallBack, which moves the handles by their
 * margins and the marker by translationX. Handle positions are reported as fractions of
 * getCanClipWidth, the clip width minus two handle widths.
 */
package com.evvimex.zishuo.ui.video.clip.seekbar_new;

import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.selnelio.tools.ViewKits;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.motion.MotionEventCallback;
import com.selnelio.tools.motion.MotionKits;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.R;

public class ZsClipBar {

    private final Logcat logcat = Logcat.obtain(this);

    /**
     * Values for mHandleViewTag; -1 means no view is being dragged.
     */
    private final int TAG_PROGRESS = 1;
    private final int TAG_LEFT = 2;
    private final int TAG_RIGHT = 3;
    private Context mContext;
    private IClipBarCallBack mCallBack;

    /**
     * mClipWidth is the pixel width given to the clip layout; mMinDistance is the smallest gap
     * allowed between the handles.
     */
    private int mClipWidth;
    private int mMinDistance;
    private int mHandleViewTag = -1;

    public ConstraintLayout mRootView;
    public ConstraintLayout mClipLayout;
    private ImageView ivLeft;
    private ImageView ivRight;
    private View vProgress;
    private View vBgLeft;
    private View vBgRight;

    private MotionKits mMotionKits;

    public ZsClipBar(ViewComponent component, IClipBarCallBack callBack, int clipWidth, int minDistance) {
        mContext = component.getAppContext();
        mCallBack = callBack;
        mClipWidth = clipWidth;
        mMinDistance = minDistance;

        mRootView = (ConstraintLayout) LayoutInflater.from(mContext).inflate(R.layout.zs_clip_bar, null);
        mClipLayout = mRootView.findViewById(R.id.cl_clip);
        ivLeft = mRootView.findViewById(R.id.iv_left);
        ivRight = mRootView.findViewById(R.id.iv_right);
        vProgress = mRootView.findViewById(R.id.v_progress);
        vBgLeft = mRootView.findViewById(R.id.v_bg_left);
        vBgRight = mRootView.findViewById(R.id.v_bg_right);

        mClipLayout.getLayoutParams().width = mClipWidth;

        // Posted so measured sizes exist; each background takes half of the root width left over
        // by the clip area. A root of 1080 with a clip width of 900 gives 90.
        ivLeft.post(() -> {
            int bgH = ivLeft.getHeight() - ViewKits.dp2px(mContext, 4);
            int bgW = (mRootView.getMeasuredWidth() - mClipWidth) / 2;
            vBgLeft.getLayoutParams().width = bgW;
            vBgLeft.getLayoutParams().height = bgH;
            vBgRight.getLayoutParams().width = bgW;
            vBgRight.getLayoutParams().height = bgH;
            vBgLeft.requestLayout();
        });

        EventCallBack eventCallBack = new EventCallBack();
        mMotionKits = new MotionKits(mContext, eventCallBack);
        mMotionKits.setTransformListener(eventCallBack);
        mMotionKits.setMotionListener(eventCallBack);

        mRootView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                // The negative inset widens each frame by 8dp on both sides; progress is tested
                // first, so it wins where frames overlap.
                int inset = -ViewKits.dp2px(mContext, 8);
                Rect progressFrame = ViewKits.getViewFrame(vProgress);
                progressFrame.inset(inset, 0);
                Rect leftFrame = ViewKits.getViewFrame(ivLeft);
                leftFrame.inset(inset, 0);
                Rect rightFrame = ViewKits.getViewFrame(ivRight);
                rightFrame.inset(inset, 0);
                if (progressFrame.contains(x, y)) {
                    mHandleViewTag = TAG_PROGRESS;
                } else if (leftFrame.contains(x, y)) {
                    mHandleViewTag = TAG_LEFT;
                } else if (rightFrame.contains(x, y)) {
                    mHandleViewTag = TAG_RIGHT;
                }
            }
            // Every event is consumed, and a down outside all three frames leaves the tag at -1,
            // so the drag does nothing.
            mMotionKits.handleMotionEvent(event, false);
            // intercept: true
            return true;
        });
    }

    // 剪辑框点击事件
    private class EventCallBack extends MotionEventCallback {

        /**
         * Layout params are captured once, changed in place and applied with requestLayout.
         */
        private ConstraintLayout.LayoutParams ivLeftLp = (ConstraintLayout.LayoutParams) ivLeft.getLayoutParams();
        private ConstraintLayout.LayoutParams ivRightLp = (ConstraintLayout.LayoutParams) ivRight.getLayoutParams();

        @Override
        public void onTranslated(float deltaX, float deltaY) {
            switch (mHandleViewTag) {
                case TAG_PROGRESS:
                    float selected = getSelectedClipWidth();
                    // Clamped to 0..selected and reported as a fraction of the selection: 100 of
                    // 400 gives 0.25.
                    float translationX = Math.min(Math.max(vProgress.getTranslationX() + deltaX, 0), selected);
                    if (translationX != vProgress.getTranslationX()) {
                        vProgress.setTranslationX(translationX);
                        mCallBack.onDragProgressBar(translationX * 1.0f / selected);
                    }
                    break;
                case TAG_LEFT:
                    // Bounded so the left handle stays mMinDistance from the right one: right left
                    // 700, gap 50 and handle width 40 give at most 610.
                    int leftMargin = (int) Math.min(ivRight.getLeft() - mMinDistance - ivLeft.getMeasuredWidth(),
                            Math.max(0, ivLeftLp.leftMargin + deltaX));
                    if (leftMargin != ivLeftLp.leftMargin) {
                        ivLeftLp.leftMargin = leftMargin;
                        // The left background grows by the margin to cover everything left of the
                        // handle.
                        vBgLeft.getLayoutParams().width = (mRootView.getMeasuredWidth() - mClipWidth) / 2 + leftMargin;
                        ivLeft.requestLayout();

                        if (vProgress.getTranslationX() != 0) {
                            vProgress.setTranslationX(0);
                        }
                        // clipW is the gap between the handles. With margin 100, right left 700,
                        // width 40 and clip width 900, that gives 560 and 820, reported as about
                        // 0.12 and 0.68.
                        int clipW = ivRight.getLeft() - leftMargin - ivLeft.getMeasuredWidth();
                        mCallBack.onDragLeftBar(leftMargin * 1.0f / getCanClipWidth(), clipW * 1.0f / getCanClipWidth());
                    }
                    break;
                case TAG_RIGHT:
                    // deltaX is subtracted because dragging right shrinks the right margin; the
                    // bound assumes both handles share ivLeft's width.
                    int rightMargin = (int) Math.min(mClipWidth - ivLeft.getRight() - mMinDistance - ivLeft.getMeasuredWidth(), // 不允许和 ivLeft 靠近
                            Math.max(0, ivRightLp.rightMargin - deltaX));
                    if (rightMargin != ivRightLp.rightMargin) {
                        ivRightLp.rightMargin = rightMargin;
                        vBgRight.getLayoutParams().width = (mRootView.getMeasuredWidth() - mClipWidth) / 2 + rightMargin;
                        ivRight.requestLayout();
                        // Set to the new selected width, so the marker jumps to the right end of
                        // the selection.
                        int progress = mClipWidth - ivRightLp.rightMargin - ivLeft.getMeasuredWidth() - ivLeft.getRight();
                        vProgress.setTranslationX(progress);
                        int clipW = getCanClipWidth() - rightMargin - ivLeftLp.leftMargin;
                        // The first value is the right handle's position from the left: a margin
                        // of 82 out of 820 gives 0.9.
                        mCallBack.onDragRightBar(1 - rightMargin * 1.0f / getCanClipWidth(), clipW * 1.0f / getCanClipWidth());
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean onFinish(MotionEvent end) {
            // Clearing the tag makes moves ignored until the next down chooses a view.
            mHandleViewTag = -1;
            return super.onFinish(end);
        }
    }

    /**
     * 可裁剪的宽度
     */
    public int getCanClipWidth() {
        // Before the handle is measured, 14dp stands in for its width.
        return mClipWidth - (ivLeft.getMeasuredWidth() == 0 ? ViewKits.dp2px(mContext, 14) : ivLeft.getMeasuredWidth()) * 2;
    }

    public int getSelectedClipWidth() {
        return ivRight.getLeft() - ivLeft.getRight();
    }
}
