/*
 * Shows a pull-to-refresh indicator: it inflates a vertical or horizontal layout, shows a rotating
 * refresh image when a drag starts, and during the drag draws a growing arc into an offscreen
 * bitmap that the progress image displays. Each drag callback first hides both images and then
 * reveals the one for that phase only if the drag helper can pull. In End mode the view's size and
 * its measured extent along the drag axis are fixed at 50dp.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnelio.ui.R;
import com.selnelio.ui.custom.RotateImageView;
import com.selnelio.ui.custom.draglib.Mode;
import com.selnelio.ui.custom.draglib.Orientation;

public class DragRefreshLoadingView extends DragContainer {
    public Paint paint = new Paint();
    public RotateImageView refreshImage;
    public ImageView progressImage;
    public final Matrix matrix;
    public Bitmap bitmap;
    public Canvas canvas;
    public float arcInset;
    public float radius;
    public RectF arcBounds;

    public DragRefreshLoadingView(Context context, Mode mode, Orientation orientation, BounceLayout dragHelper) {
        super(context, mode, orientation, dragHelper);
        LayoutInflater.from(getContext()).inflate(Orientation.VERTICAL == this.orientation ? R.layout.ui_drag_to_refresh_loading_vertical : R.layout.ui_drag_to_refresh_loading_horizonal, this);
        setOrientation(Orientation.VERTICAL == this.orientation ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        refreshImage = (RotateImageView) this.findViewById(R.id.drag_refresh_image);
        progressImage = (ImageView) this.findViewById(R.id.drag_progress_image);
        setLoadingDrawable(getResources().getDrawable(R.mipmap.ui_loading_red));
        progressImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        matrix = new Matrix();
        progressImage.setImageMatrix(matrix);

        // A 25dp square bitmap is reused for every frame; the radius is half its side and the
        // inset is 6dp, so arcBounds is a 12dp square centred in it.
        bitmap = Bitmap.createBitmap(ViewUtils.dpToPx(getContext(), 25), ViewUtils.dpToPx(getContext(), 25), Bitmap.Config.ARGB_8888);
        arcInset = ViewUtils.dpToPx(getContext(), 6);
        radius = (float) ViewUtils.dpToPx(getContext(), 25) / 2;
        canvas = new Canvas(bitmap);
        arcBounds = new RectF(radius - arcInset, radius - arcInset, radius + arcInset, radius + arcInset);

        setRoundColor(getContext().getResources().getColor(R.color.orange));

        // A 3dp stroke drawn as an unfilled, antialiased outline.
        paint.setStrokeWidth(ViewUtils.dpToPx(getContext(), 3));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        // When pulling is disabled, both images start hidden and each drag callback keeps them
        // hidden.
        if (!this.dragHelper.canPull()) {
            hideViews();
        }
    }

    public void hideViews() {
        refreshImage.setVisibility(View.INVISIBLE);
        progressImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDragEnd(Mode newMode) {
        super.onDragEnd(newMode);

        hideViews();

        if (dragHelper.canPull()) {
            progressImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getViewSize() {
        int defaultHeight = ViewUtils.dpToPx(getContext(), 50);
        // 50dp in End mode, otherwise the base class's size.
        return !getMode().equals(Mode.End) ? super.getViewSize() : defaultHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In End mode, the axis given by the helper's default orientation is forced to exactly
        // 50dp; the other axis keeps the parent's spec.
        int defaultSpec = MeasureSpec.makeMeasureSpec(ViewUtils.dpToPx(getContext(), 50), MeasureSpec.EXACTLY);

        if (Orientation.VERTICAL == dragHelper.getDefaultOrientation()) {
            super.onMeasure(widthMeasureSpec, getMode().equals(Mode.End) ? defaultSpec : heightMeasureSpec);
        } else {
            super.onMeasure(getMode().equals(Mode.End) ? defaultSpec : widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setLoadingDrawable(@Nullable Drawable drawable) {
        // A null drawable falls back to the default loading image.
        if (null != drawable) {
            refreshImage.setImageDrawable(drawable);
        } else {
            refreshImage.setImageDrawable(getResources().getDrawable(R.mipmap.ui_loading_red));
        }
    }

    public void setRoundColor(@ColorInt int color) {
        paint.setColor(color);
    }

    @Override
    public void onDragging(float range, Mode direction) {
        super.onDragging(range, direction);
        hideViews();

        if (dragHelper.canPull()) {
            progressImage.setVisibility(View.VISIBLE);
        }

        // The sweep comes from the unclamped range: range 0.5 gives 180 degrees, drawn as 216
        // after the 1.2 factor, with alpha 127. Clamping range to 1 afterwards caps only the alpha
        // at 255.
        float degree = 360 * range;
        // 清空画布
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // 画圆弧
        if (!(range < 1)) {
            range = 1.0f;
        }
        paint.setAlpha((int) (range * 255));
        canvas.drawArc(arcBounds, 0, degree * 1.2f, false, paint);

        // The bitmap is set again after each redraw so the image view shows the new arc.
        progressImage.setImageBitmap(bitmap);
    }

    @Override
    public void onDragStart(Mode mode) {
        super.onDragStart(mode);

        hideViews();

        // The drag start shows only the rotating refresh image; the progress arc appears once
        // dragging begins.
        if (dragHelper.canPull()) {
            refreshImage.setVisibility(View.VISIBLE);
        }
    }
}
