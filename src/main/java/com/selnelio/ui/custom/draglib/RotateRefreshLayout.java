/*
 * Header view for a drag-to-refresh control: while the user pulls, it draws a growing arc into an
 * offscreen bitmap and shows it in one image view, and while refreshing it shows a rotating
 * loading image instead. The base class drives pull, refreshing and reset. Each first hides both
 * images, then shows the image for that state only if the owner reports refresh support. In End
 * mode the view's extent along the drag direction is fixed to 50dp, both when measuring and in the
 * reported size.
 */
package com.selnelio.ui.custom.draglib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnelio.tools.ViewKits;
import com.selnelio.ui.R;
import com.selnelio.ui.custom.RotateImageView;

/**
 * 下拉刷新进度控件
 */

public class RotateRefreshLayout extends RefreshLayoutBase {
    protected RotateImageView mHeaderLoading;
    protected ImageView mHeaderImage;
    private final Matrix mHeaderImageMatrix;
    private Paint mPaint = new Paint();
    /** 绘制弧形 */
    private Canvas mDrawCanvas;
    private RectF mRectF;
    private float mCenterP;
    private float mRadius;
    /**
     * Reused 25dp square bitmap that each pull clears, redraws and hands to mHeaderImage.
     */
    private Bitmap mCanvasBitmap;

    public RotateRefreshLayout(Context context, Mode mode, Orientation orientation, IDragToRefresh dragToRefresh) {
        super(context, mode, orientation, dragToRefresh);

        // Inflation must come first because the findViewById calls below look up views from this
        // layout.
        LayoutInflater.from(getContext()).inflate(Orientation.VERTICAL == mOrientation ?
                R.layout.ui_drag_to_refresh_loading_vertical : R.layout.ui_drag_to_refresh_loading_horizonal, this);

        setOrientation(Orientation.VERTICAL == mOrientation ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        mHeaderLoading = (RotateImageView) findViewById(R.id.drag_refresh_image);
        mHeaderImage = (ImageView) findViewById(R.id.drag_progress_image);
        // Must follow the lookup of mHeaderLoading, which setLoadingDrawable writes to.
        setLoadingDrawable(getResources().getDrawable(R.mipmap.ui_loading_red));
        mHeaderImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mHeaderImageMatrix = new Matrix();
        mHeaderImage.setImageMatrix(mHeaderImageMatrix);
        //创建bitmap并绘制
        mCanvasBitmap = Bitmap.createBitmap(ViewKits.dp2px(getContext(), 25.0F)
                , ViewKits.dp2px(getContext(), 25.0F), Bitmap.Config.ARGB_8888);
        mRadius = ViewKits.dp2px(getContext(), 6);
        // Centre of the 25dp bitmap, so the arc rectangle sits in its middle; at 3x density the
        // bitmap is 75px, the centre 37.5 and the 18px radius gives a rect from 19.5 to 55.5,
        // leaving room for the 9px stroke.
        mCenterP = ViewKits.dp2px(getContext(), 25) / 2.0F;
        mDrawCanvas = new Canvas(mCanvasBitmap);
        mRectF = new RectF(mCenterP - mRadius, mCenterP - mRadius, mCenterP + mRadius, mCenterP + mRadius);
        setRoundColor(getContext().getResources().getColor(R.color.orange));
        mPaint.setStrokeWidth(ViewKits.dp2px(getContext(), 3));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        if (!mDragToRefresh.isSupportRefresh()) {
            hideAllViews();
        }
    }

    /**
     * INVISIBLE rather than GONE, so both images keep their layout space between states.
     */
    public void hideAllViews() {
        mHeaderLoading.setVisibility(View.INVISIBLE);
        mHeaderImage.setVisibility(View.INVISIBLE);
    }

    // 设置圆圈的颜色
    public void setRoundColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * A null drawable falls back to the default red loading image rather than clearing the view.
     */
    public void setLoadingDrawable(Drawable drawable) {
        if (drawable != null) {
            mHeaderLoading.setImageDrawable(drawable);
        } else {
            mHeaderLoading.setImageDrawable(getResources().getDrawable(R.mipmap.ui_loading_red));
        }
    }

    /**
     * The arc spans 1.2 times the pull fraction of 360 degrees, so the circle closes at about
     * 0.83; e.g. 0.5 gives 216 degrees from the 3 o'clock position at alpha 127, and alpha stays
     * 255 once the fraction reaches 1.
     */
    @Override
    public void pull(float percentage, Mode state) {
        super.pull(percentage, state);
        hideAllViews();
        if (mDragToRefresh.isSupportRefresh()) {
            mHeaderImage.setVisibility(View.VISIBLE);
        }
        //绘制圆弧
        float sweepAngle = 360 * percentage;
        //清除canvas
        mDrawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        //绘制圆弧
        mPaint.setAlpha((int) ((percentage < 1 ? percentage : 1) * 255));
        // Drawn onto the freshly cleared bitmap, so each frame shows only the current arc.
        mDrawCanvas.drawArc(mRectF, 0, 1.2f * sweepAngle, false, mPaint);
        //更新View
        mHeaderImage.setImageBitmap(mCanvasBitmap);

    }

    @Override
    public void refreshing(Mode what) {
        super.refreshing(what);
        hideAllViews();
        if (mDragToRefresh.isSupportRefresh()) {
            mHeaderLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reset(Mode lastState) {
        super.reset(lastState);
        hideAllViews();

        if (mDragToRefresh.isSupportRefresh()) {
            mHeaderImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In End mode the spec along the drag direction, chosen by the owner's default orientation,
     * becomes an exact 50dp; other modes pass both specs through.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int iconSize = ViewKits.dp2px(getContext(), 50f);
        int iconSizeSpec = View.MeasureSpec.makeMeasureSpec(iconSize, View.MeasureSpec.EXACTLY);

        if (Orientation.VERTICAL == mDragToRefresh.getDefaultOrientation()) {
            super.onMeasure(widthMeasureSpec, getMode().equals(Mode.End) ? iconSizeSpec : heightMeasureSpec);
        } else {
            super.onMeasure(getMode().equals(Mode.End) ? iconSizeSpec : widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Matches onMeasure: 50dp in End mode, otherwise the base class size.
     */
    @Override
    public int getViewSize() {
        int iconSize = ViewKits.dp2px(getContext(), 50f);
        final int size;
        if (getMode().equals(Mode.End)) {
            size = iconSize;
        } else {
            size = super.getViewSize();
        }
        return size;
    }
}
