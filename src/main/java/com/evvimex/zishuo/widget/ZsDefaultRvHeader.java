/*
 * Pull-to-refresh header for the drag library's RefreshLayoutBase: it inflates a loading icon and
 * label, fixes its height at 44dp and reacts to the base class's pull, refreshing and reset
 * callbacks. During a pull the icon turns with the drag fraction. Once refreshing starts, an
 * endless 500ms rotation runs and the label changes. Both last until a later pull reports a
 * fraction of zero or less.
 */
package com.evvimex.zishuo.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelio.tools.ViewKits;
import com.selnelio.ui.custom.draglib.IDragToRefresh;
import com.selnelio.ui.custom.draglib.Mode;
import com.selnelio.ui.custom.draglib.Orientation;
import com.selnelio.ui.custom.draglib.RefreshLayoutBase;
import com.evvimex.zishuo.R;

public class ZsDefaultRvHeader extends RefreshLayoutBase {

    private ImageView ivLoading;
    private TextView tvLoading;
    private ObjectAnimator mAnim;
    private int mHeadHeight;

    public ZsDefaultRvHeader(Context context, Mode mode, Orientation orientation, IDragToRefresh manager) {
        super(context, mode, orientation, manager);
        setGravity(Gravity.CENTER);

        mHeadHeight = ViewKits.dp2px(context, 44);

        // Inflated without a parent, so the root's XML layout params are ignored and replaced by
        // WRAP_CONTENT in addView.
        ConstraintLayout rootView = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.zs_default_rv, null);
        addView(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivLoading = rootView.findViewById(R.id.iv_loading);
        tvLoading = rootView.findViewById(R.id.tv_loading);
        // One full turn from the icon's rotation at construction, repeated forever at a linear
        // rate.
        mAnim = ObjectAnimator.ofFloat(ivLoading, "rotation", new float[]{ivLoading.getRotation(), ivLoading.getRotation() + 360});
        mAnim.setInterpolator(new LinearInterpolator());
        mAnim.setDuration(500);
        mAnim.setRepeatCount(ObjectAnimator.INFINITE);
    }

    @Override
    public void pull(float fraction, Mode mode) {
        super.pull(fraction, mode);

        // Rotation ignores the first 0.2 of the drag and stops at three quarters of a turn:
        // fraction 0.5 gives -108 degrees, fraction 1.2 gives -270 degrees.
        if (fraction > 0.2 && !mAnim.isRunning()) {
            float rotateFraction = fraction - 0.2F;
            rotateFraction = Math.min(0.75F, rotateFraction);
            ivLoading.setRotation(-rotateFraction * 360);
        } else if (fraction <= 0F) {
            if (mAnim.isRunning()) {
                mAnim.cancel();
                tvLoading.setText("下拉刷新");
            }
        }
    }

    @Override
    public void refreshing(Mode mode) {
        super.refreshing(mode);
        if (!mAnim.isRunning()) {
            mAnim.start();
        }
        tvLoading.setText("正在加载");
    }

    /**
     * Adds nothing, so a running spinner keeps turning after reset until pull reports a fraction
     * of zero or less.
     */
    @Override
    public void reset(Mode mode) {
        super.reset(mode);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeadHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
