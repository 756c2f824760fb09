/*
 * Adds rounded-corner clipping and aspect-ratio sizing to a host layout that hands its measuring
 * and drawing to this class. The host calls onMeasure, which sets clipRect and, for a positive
 * cornerRadius, rebuilds clipPath from cornerRadii. drawClipped then either clips the canvas to
 * that path or composites an offscreen layer through a rounded mask with SRC_IN, calling back into
 * the host's superDraw. loadAttributes reads each layout's own styleable attributes and may add
 * the status bar height to the top padding. Radius and ratio set through the setters only become
 * clipRect and clipPath at the next onMeasure.
 */
package unnamed;

import com.selnelio.tools.SystemKits;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.selnelio.ui.R;
import com.selnelio.ui.custom.container.AspectRatio;
import com.selnelio.ui.custom.container.AspectRatioed;
import com.selnelio.ui.custom.container.CornerType;
import com.selnelio.ui.custom.container.SuperConstraintLayout;
import com.selnelio.ui.custom.container.SuperFrameLayout;
import com.selnelio.ui.custom.container.SuperLinearLayout;
import com.selnelio.ui.custom.container.SuperRelativeLayout;

/**
 * 圆角裁切支持
 */
public class CornerClipper implements AspectRatioed, ClipMeasurable {
	/**
	 * The host supplies the view and the superDraw/superMeasure callbacks; view is read from the host
	 * once, here in the constructor.
	 */
	public final View view;
	public final ClipHost host;

	public boolean autoCheck = true, checked;
	/**
	 * Static, so the height is fetched once and shared by every instance; 0 means not fetched yet.
	 */
	public static int statusBarHeight;
	// 是否以宽度为准适配宽高比；是否为状态栏留出空间
	public boolean fixWidth = true, fitSystemBar;
	// 当前所应用的宽高比
	public float aspectRatio = 0;
	// 当前的裁切区域矩阵
	public RectF clipRect = new RectF();

	// 需要裁剪的圆角
	public CornerType cornerType = CornerType.ALL;
	// 是否以 android:padding 的形式留出圆角的空间
	public boolean clipPadding = true;
	// 圆角半径，及对应左上、右上、右下、左下的 x/y 轴半径数组
	public int cornerRadius;
	/**
	 * Two values per corner, in pairs 0-1, 2-3, 4-5, 6-7, in the corner order given above.
	 * onMeasure refills it from cornerRadius, and the bitmap mask reads it too.
	 */
	public float[] cornerRadii = new float[8];
	// 当前视图的裁切
	public Path clipPath = new Path();

	/****************************************** 以下为位图裁切方式所用字段 ***************************************/

	public boolean clipBitmap = false;
	// 离屏绘制图层与圆角遮罩
	public Bitmap layerBitmap, maskBitmap;
	/**
	 * Shared by the mask and layer draws in drawClipped; its xfermode is reset after each use.
	 */
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CornerClipper(ClipHost host) {
		this.host = host;
		this.view = this.host.getView();
	}

	/**
	 * Attribute indices are chosen by the view's concrete layout type, because each layout
	 * declares its own attribute set. The current field values serve as defaults, except
	 * cornerType, which defaults to the first constant.
	 */
	public void loadAttributes(TypedArray array) {
		// 选择属性域
		int corner_radius, clip_bitmap, corner_type, clip_padding, auto_check, checked, aspect_ratio, fit_system_bar;
		if (view instanceof SuperRelativeLayout) {
			corner_radius = R.styleable.SuperRelativeLayout_srl_corner_radius;
			clip_bitmap = R.styleable.SuperRelativeLayout_srl_clip_bitmap;
			corner_type = R.styleable.SuperRelativeLayout_srl_corner_type;
			clip_padding = R.styleable.SuperRelativeLayout_srl_clip_padding;
			auto_check = R.styleable.SuperRelativeLayout_srl_auto_check;
			checked = R.styleable.SuperRelativeLayout_srl_checked;
			aspect_ratio = R.styleable.SuperRelativeLayout_srl_aspect_ratio;
			fit_system_bar = R.styleable.SuperRelativeLayout_srl_fit_system_bar;
		} else if (view instanceof SuperConstraintLayout) {
			corner_radius = R.styleable.SuperConstraintLayout_scl_corner_radius;
			clip_bitmap = R.styleable.SuperConstraintLayout_scl_clip_bitmap;
			corner_type = R.styleable.SuperConstraintLayout_scl_corner_type;
			clip_padding = R.styleable.SuperConstraintLayout_scl_clip_padding;
			auto_check = R.styleable.SuperConstraintLayout_scl_auto_check;
			checked = R.styleable.SuperConstraintLayout_scl_checked;
			aspect_ratio = R.styleable.SuperConstraintLayout_scl_aspect_ratio;
			fit_system_bar = R.styleable.SuperConstraintLayout_scl_fit_system_bar;
		} else if (view instanceof SuperLinearLayout) {
			corner_radius = R.styleable.SuperLinearLayout_sll_corner_radius;
			clip_bitmap = R.styleable.SuperLinearLayout_sll_clip_bitmap;
			corner_type = R.styleable.SuperLinearLayout_sll_corner_type;
			clip_padding = R.styleable.SuperLinearLayout_sll_clip_padding;
			auto_check = R.styleable.SuperLinearLayout_sll_auto_check;
			checked = R.styleable.SuperLinearLayout_sll_checked;
			aspect_ratio = R.styleable.SuperLinearLayout_sll_aspect_ratio;
			fit_system_bar = R.styleable.SuperLinearLayout_sll_fit_system_bar;
		} else if (view instanceof SuperFrameLayout) {
			corner_radius = R.styleable.SuperFrameLayout_sfl_corner_radius;
			clip_bitmap = R.styleable.SuperFrameLayout_sfl_clip_bitmap;
			corner_type = R.styleable.SuperFrameLayout_sfl_corner_type;
			clip_padding = R.styleable.SuperFrameLayout_sfl_clip_padding;
			auto_check = R.styleable.SuperFrameLayout_sfl_auto_check;
			checked = R.styleable.SuperFrameLayout_sfl_checked;
			aspect_ratio = R.styleable.SuperFrameLayout_sfl_aspect_ratio;
			fit_system_bar = R.styleable.SuperFrameLayout_sfl_fit_system_bar;
		} else {
			// Any view that is none of the four layouts reads every attribute from index 0.
			corner_radius = clip_bitmap = corner_type = clip_padding = auto_check = checked = aspect_ratio = fit_system_bar = 0;
		}

		cornerRadius = array.getDimensionPixelSize(corner_radius, cornerRadius);
		clipBitmap = array.getBoolean(clip_bitmap, clipBitmap);
		// The stored int is used as a CornerType ordinal; a value outside the enum's range throws
		// ArrayIndexOutOfBoundsException.
		cornerType = CornerType.values()[array.getInt(corner_type, 0)];
		clipPadding = array.getBoolean(clip_padding, clipPadding);
		this.checked = array.getBoolean(checked, this.checked);
		autoCheck = array.getBoolean(auto_check, autoCheck);
		aspectRatio = array.getFloat(aspect_ratio, aspectRatio);
		fitSystemBar = array.getBoolean(fit_system_bar, fitSystemBar);

		// 自动为状态栏留出 padding
		if (fitSystemBar && SystemKits.isUpperKitkat() && !view.getFitsSystemWindows()) {
			if (statusBarHeight == 0) {
				// Looked up through the application context and cached in the static field.
				statusBarHeight = SystemKits.getStatusBarHeight(view.getContext().getApplicationContext());
			}

			view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
					view.getPaddingRight(), view.getPaddingBottom());
		}
	}

	@Override
	public RectF getClipRect() {
		return clipRect;
	}

	/**
	 * The sign of aspectRatio picks the branch: positive forces an exact size, negative switches
	 * to fill-parent layout params, and zero measures normally.
	 */
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);

		// aspectRatio 单独处理
		if (aspectRatio > 0) {
			// fixWidth decides which incoming size is kept. Example: height 200 with ratio 1.5 and
			// fixWidth false gives width 300, truncated toward zero.
			if (!fixWidth) {
				width = (int) (height * aspectRatio);
			}

			// Example: width 300 with ratio 1.5 gives height 200, so clipRect becomes 0,0,300,200.
			if (fixWidth) {
				// 以宽度为准计算高度
				height = (int) (width / aspectRatio);
			}

			widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

			// Set from the computed size before measuring, because both specs are EXACTLY at that
			// size.
			clipRect.set(0, 0, width, height);
			host.superMeasure(widthMeasureSpec, heightMeasureSpec);
		} else if (aspectRatio < 0) {
			int dimension = aspectRatio < 0 ?
					ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;

			// Writes the layout params directly; inside this branch the condition above holds, so
			// dimension is MATCH_PARENT. clipRect is not updated in this branch.
			host.getView().getLayoutParams().height = dimension;
			host.getView().getLayoutParams().width = dimension;
			host.superMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			host.superMeasure(widthMeasureSpec, heightMeasureSpec);
			// Taken after superMeasure because it depends on the measured size.
			clipRect.set(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}

		// The path is rebuilt only for a positive radius; with radius 0, drawClipped does not use
		// clipPath.
		if (cornerRadius > 0) {
			clipPath.reset();

			// 重置所有半径
			for (int index = 0; index < 8; index++) {
				this.cornerRadii[index] = cornerRadius;
			}

			// 按 CornerType 的序号清除需要排除的角
			switch (cornerType.ordinal()) {
				case 1:
					clearCorners(2, 3, 4, 5, 6, 7);
					break;
				case 2:
					clearCorners(0, 1, 4, 5, 6, 7);
					break;
				case 3:
					clearCorners(0, 1, 2, 3, 4, 5);
					break;
				case 4:
					clearCorners(0, 1, 2, 3, 6, 7);
					break;
				case 5:
					clearCorners(4, 5, 6, 7);
					break;
				case 6:
					clearCorners(0, 1, 2, 3);
					break;
				case 7:
					clearCorners(2, 3, 4, 5);
					break;
				case 8:
					clearCorners(0, 1, 6, 7);
					break;
				case 9:
					clearCorners(0, 1);
					break;
				case 10:
					clearCorners(2, 3);
					break;
				case 11:
					clearCorners(6, 7);
					break;
				case 12:
					clearCorners(4, 5);
					break;
				default:
					break;
			}

			// 设置圆角矩形
			clipPath.addRoundRect(clipRect, cornerRadii, Path.Direction.CW);
			clipPath.close();
		}
	}

	/**
	 * Each argument indexes cornerRadii, 0 to 7, and any other value throws. A zero radius makes
	 * that corner square.
	 */
	public final void clearCorners(int... corners) {
		for (int corner : corners) {
			cornerRadii[corner] = 0;
		}
	}

	/**
	 * Bitmap compositing is used when clipBitmap is set and path clipping otherwise; both happen
	 * only when cornerRadius is positive.
	 */
	public void drawClipped(Canvas canvas) {
		final View child = host.getView();

		if (cornerRadius > 0) {
			if (clipBitmap) {
				final View view = host.getView();
				// The layer and mask are made on the first bitmap draw at the current view size,
				// then reused; later size or radius changes do not rebuild them. A zero width or
				// height makes createBitmap throw.
				if (layerBitmap == null) {
					int width = view.getWidth();
					int height = view.getHeight();

					layerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

					Canvas maskCanvas = new Canvas(bitmap);
					Path path = new Path();
					path.addRoundRect(new RectF(0, 0, width, height), this.cornerRadii, Path.Direction.CW);
					Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
					paint.setColor(Color.GREEN);
					maskCanvas.drawPath(path, paint);
					maskBitmap = bitmap;
				}

				// Cleared each frame so that pixels from the previous draw do not remain where the
				// host now draws nothing.
				layerBitmap.eraseColor(Color.TRANSPARENT);
				// The host draws into the offscreen layer; the cast below requires the host view
				// itself to implement ClipHost.
				Canvas layerCanvas = new Canvas(layerBitmap);
				((ClipHost) view).superDraw(layerCanvas);

				// 使用 SRC_IN 绘制以遵循遮罩的形状，mask pic 将放到全局图层中
				view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
				// The mask is drawn first so that it is the destination; the SRC_IN draw next
				// keeps layer pixels only where the mask has alpha.
				canvas.drawBitmap(maskBitmap, 0, 0, paint);

				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(layerBitmap, 0, 0, paint);
				// Reset so that the next frame's mask draw uses normal compositing.
				paint.setXfermode(null);
			} else {
				Drawable background = child.getBackground();

				// With clipPadding, the background bounds shrink to the area inside the padding.
				if (background != null && clipPadding) {
					background.setBounds(child.getPaddingLeft(),
							child.getPaddingTop(),
							child.getMeasuredWidth() - child.getPaddingRight(),
							child.getMeasuredHeight() - child.getPaddingBottom());
				}

				// 对所有类型进行裁剪，实现圆角
				canvas.clipPath(clipPath);
				// The clip is applied before superDraw so the background and the children are both
				// clipped.
				host.superDraw(canvas);
			}
		} else {
			// Without a radius the host draws with no clip.
			host.superDraw(canvas);
		}
	}

	@Override
	public void setCornerRadius(int radius) {
		cornerRadius = radius;
	}

	@Override
	public void setFixWidth(boolean fixWidth) {
		this.fixWidth = fixWidth;
	}

	@Override
	public void setAspectRatio(AspectRatio aspectRatio) {
		this.aspectRatio = aspectRatio.getRatio();
	}

	@Override
	public void setAspectRatio(float aspectRatio) {
		// A negative value selects fill-parent sizing and 0 turns ratio handling off, as onMeasure
		// applies it.
		this.aspectRatio = aspectRatio;
	}

	@Override
	public float getAspectRatio() {
		return aspectRatio;
	}

	/****************************************** 宿主 view 反向调用接口 ***************************************/

	public interface ClipHost {
		/**
		 * Called once by the constructor and again during measure and draw.
		 */
		@NonNull
		View getView();

		/**
		 * Must run the host's own drawing without calling back into drawClipped, or drawing would
		 * recurse.
		 */
		void superDraw(Canvas canvas);

		/**
		 * Must run the host's own measuring without calling back into onMeasure, or measuring
		 * would recurse.
		 */
		void superMeasure(int widthMeasureSpec, int heightMeasureSpec);
	}
}
