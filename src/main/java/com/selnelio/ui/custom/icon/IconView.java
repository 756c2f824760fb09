/*
 * Draws a square icon, either a solid rounded fill or a bitmap, with an optional inner bitmap
 * rotated by a delegate, an outer stroke, an inner border, a corner badge and a text label beside
 * or below the icon. onMeasure works out the content size from the text metrics, iconSize,
 * strokeWidth and textDock, and fills iconBounds, contentRect and contentBounds. onDraw then
 * paints in content coordinates after translating to contentBounds' origin. Setters call
 * requestLayout when geometry changes and invalidate when only appearance changes. A non-zero
 * fillColor takes precedence over iconBitmap in drawing, getDrawable and setDrawable.
 */
package com.selnelio.ui.custom.icon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selnelio.tools.media.BitmapKits;
import com.selnelio.ui.R;
import com.selnelio.ui.util.GlideTargetViewBase;

import com.selnelio.ui.custom.container.RotateDelegate;
import com.selnelio.ui.custom.checked.AutoCheckable;
import com.selnelio.tools.motion.PointKits;
import unnamed.TextMetricsUtils;

/**
 * Overview: 千变万化的图标绘制控件
 */
public class IconView extends GlideTargetViewBase implements AutoCheckable {
    // 默认指定绘制纯色背景
    @ColorInt
    public int fillColor;
    // 可以指定绘制矩形图
    public Bitmap iconBitmap;
    // 可以指定绘制源图
    public Bitmap innerBitmap;
    // 可以指定int Drawable
    public Drawable cornerDrawable;
    // 当前是否处于选中状态, manual set
    public boolean checked = false;
    // 点击控件时，是否自动选中
    public boolean autoCheck = true;
    // -----------------------------------------
    // 图标自身属性(尽可能的动态可调节)

    public String text = "";
    // 文字停靠的位置
    public int textDock = 3;
    /**
     * Pixel size applied to the paint in both onMeasure and onDraw; stays 0 unless set from the
     * attribute or setTextSize.
     */
    public int textSize;
    /**
     * Gap between icon and text, counted in the measured size only when text is non-empty.
     */
    public float textPadding;
    @ColorInt
    public int textColor;
    /**
     * 内部图片的绘制大小
     */
    public int innerPadding;
    // 图标大小
    public int iconSize;
    /**
     * 图标边框的宽度
     */
    public float strokeWidth;
    /**
     * 图标边框的颜色
     */
    @ColorInt
    public int strokeColor;
    /**
     * 在边框内侧继续绘制的边框宽度
     */
    public float borderWidth;
    /**
     * The inner border is drawn only when borderWidth is above 0 and this colour is non-zero.
     */
    @ColorInt
    public int borderColor;
    /**
     * 图标的圆角半径
     */
    public float cornerRadius;
    // -----------------------------------------
    // 定义绘制域
    /**
     * 文字绘制的矩形区域(居中绘制)
     */
    public RectF textRect = new RectF();
    /**
     * Scratch rectangle reused for both the stroke and the border so onDraw allocates nothing.
     */
    public RectF strokeRect = new RectF();
    /**
     * 图标绘制的矩形区域(居中绘制)
     */
    public RectF iconBounds = new RectF();
    /**
     * 文字和图标一起占用的矩形区域
     */
    public RectF contentRect = new RectF();
    /**
     * 实际绘制的区域
     */
    public RectF contentBounds = new RectF();
    /**
     * Scratch rectangles for computing which part of iconBitmap is copied into iconBounds.
     */
    public RectF bitmapDstRect = new RectF();
    public Rect srcRect = new Rect();

    // -----------------------------------------
    // 定义绘制项, icon, corner, text, 并在中心进行绘制
    public Paint paint = new Paint();
    // -----------------------------------------
    // 可绘制区域的动画定义
    public RotateDelegate animator = new RotateDelegate(this, true);

    /**
     * The one- and two-argument constructors chain into the three-argument one.
     */
    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Paint flags and clickability are set before attributes are read; with the default autoCheck
     * of true the view becomes clickable.
     */
    public IconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        setAutoCheck(autoCheck);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IconView);
            textSize = array.getDimensionPixelSize(R.styleable.IconView_icon_textSize, textSize);
            textColor = array.getColor(R.styleable.IconView_icon_textColor, textColor);
            // Unlike the other attributes, padding falls back to 0 rather than the current field
            // value.
            textPadding = array.getDimensionPixelSize(R.styleable.IconView_icon_textPadding, 0);
            text = array.getString(R.styleable.IconView_icon_text);
            // Text must stay non-null because the vertical measure path calls
            // paint.measureText(text) without an emptiness check.
            text = text == null ? "" : text;
            iconSize = array.getDimensionPixelSize(R.styleable.IconView_icon_iconSize, iconSize);
            int iconRes = array.getResourceId(R.styleable.IconView_icon_iconRes, 0);
            // Runs after iconSize is read so the resource is decoded at the attribute size;
            // skipped in the layout editor preview.
            if (iconRes != 0 && !isInEditMode()) {
                loadIconRes(iconRes, iconSize);
            }
            array.recycle();
        }
    }

    /**
     * iconSize only grows here: with a current size of 48, passing 0 keeps 48 and passing 64
     * relayouts at 64. Dropping iconBitmap makes the fill the sole icon source; a colour of 0
     * means no fill is drawn.
     */
    public void setSolidColor(@ColorInt int iconColor, int iconSize) {
        int thatIconSize = this.iconSize;
        this.iconSize = Math.max(thatIconSize, iconSize);
        if (iconBitmap != null) {
            iconBitmap = null;
            invalidate();
        }
        if (thatIconSize != this.iconSize) {
            requestLayout();
        }
        if (this.fillColor != iconColor) {
            this.fillColor = iconColor;
            invalidate();
        }
    }

    /**
     * fillColor is cleared because a non-zero fill would hide the bitmap in onDraw; the bitmap is
     * decoded with the iconSize argument, while the field keeps the larger of old and new.
     */
    public void loadIconRes(@DrawableRes int iconRes, int iconSize) {
        int oldIconSize = this.iconSize;
        this.iconSize = Math.max(oldIconSize, iconSize);
        fillColor = 0;
        if (oldIconSize != this.iconSize) {
            requestLayout();
        }
        Bitmap oldBitmap = iconBitmap;
        this.iconBitmap = BitmapKits.decodeResource(getResources(), iconRes, iconSize);
        if (oldBitmap != iconBitmap) {
            invalidate();
        }
    }

    /**
     * A width change needs layout because onMeasure adds twice the stroke width to the icon size;
     * a colour change only redraws.
     */
    public void setStroke(int stroke, @ColorInt int borderColor) {
        if (this.strokeWidth != stroke) {
            this.strokeWidth = stroke;
            requestLayout();
        }
        if (this.strokeColor != borderColor) {
            this.strokeColor = borderColor;
            invalidate();
        }
    }

    /**
     * 保持与setDrawable()的对等设置
     */
    @Override
    public Drawable getDrawable() {
        // Returns a new drawable on each call, checking the fill before the bitmap in the same
        // order as onDraw.
        if (fillColor != 0) {
            return new ColorDrawable(fillColor);
        } else if (iconBitmap != null) {
            return new BitmapDrawable(getResources(), iconBitmap);
        } else {
            return null;
        }
    }

    public int getTextColor() {
        return textColor;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The saved count lets restoreToCount undo both this translate and the later text
        // translate.
        int cnt = canvas.save();
        canvas.translate(contentBounds.left, contentBounds.top);

        // Resets paint state left as FILL_AND_STROKE with text colour by the text pass and
        // onMeasure.
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        // With iconSize 0 no fill, bitmap or inner bitmap is drawn, but stroke, border, corner and
        // text still are.
        if (iconSize > 0) {
            if (fillColor != 0) {
                paint.setColor(fillColor);
                canvas.drawRoundRect(iconBounds, cornerRadius, cornerRadius, paint);
            } else if (iconBitmap != null) {
                // The full bitmap size is passed with iconBounds to PointKits.fitCenter; the
                // result, truncated to ints, becomes the source rectangle stretched into
                // iconBounds.
                srcRect.set(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
                bitmapDstRect.set(srcRect);
                PointKits.fitCenter(iconBounds, bitmapDstRect, bitmapDstRect);
                srcRect.set((int) bitmapDstRect.left, (int) bitmapDstRect.top,
                        (int) bitmapDstRect.right, (int) bitmapDstRect.bottom);
                canvas.drawBitmap(iconBitmap, srcRect, iconBounds, paint);
            }

            // innerPadding is the drawn side length of the inner bitmap; with iconSize 48 and
            // innerPadding 24, iconBounds is inset 12 per side to a centred 24 by 24 square.
            if (innerBitmap != null && innerPadding > 0) {
                canvas.save();
                // Applied inside the save so the delegate's transform affects only the inner
                // bitmap.
                animator.onDraw(canvas);

                srcRect.set(0, 0, innerBitmap.getWidth(), innerBitmap.getHeight());
                iconBounds.inset((iconSize - innerPadding) / 2, (iconSize - innerPadding) / 2);
                canvas.drawBitmap(innerBitmap, srcRect, iconBounds, paint);
                // Undoes the inset exactly, since Java integer division truncates toward zero for
                // both signs, because later stroke, border and corner steps read iconBounds.
                iconBounds.inset(-(iconSize - innerPadding) / 2, -(iconSize - innerPadding) / 2);

                canvas.restore();
            }
        }
        // The stroke is centred on the iconBounds edge, which is why onMeasure reserves
        // strokeWidth on each side.
        if (strokeWidth > 0 && strokeColor != 0) {
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            strokeRect.set(iconBounds);
            canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, paint);
        }
        if (borderWidth > 0 && borderColor != 0) {
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            strokeRect.set(iconBounds);
            // Insetting by strokeWidth places the border inside the outer stroke.
            strokeRect.inset(strokeWidth, strokeWidth);
            canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, paint);
        }
        if (cornerDrawable != null) {
            canvas.save();
            // The badge's centre sits on the icon's right edge at the content's top edge, using
            // halved intrinsic sizes.
            canvas.translate(iconBounds.right - cornerDrawable.getIntrinsicWidth() / 2,
                    -cornerDrawable.getIntrinsicHeight() / 2);
            cornerDrawable.draw(canvas);
            canvas.restore();
        }

        if (!TextUtils.isEmpty(text)) {
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            float offsetY = TextMetricsUtils.getTextCenterOffset(paint);
            // Dock 0 aligns text left, dock 2 aligns it right, other values centre it; with
            // content width 100 and text width 40 that is 0, 60 and 30.
            float offsetX = textDock == 0 ? 0 : textDock == 2 ? contentRect.width() - textRect.width() : (contentRect.width() - textRect.width()) / 2;
            float belowIconOffset = iconBounds.height() + textPadding;
            // In the vertical layout the text box starts textPadding below the icon, shifted down by
            // half the height left over and by the font's centre offset, so the text sits vertically
            // centred on that line. In the horizontal layout it is centred on the content height.
            if (textDock == 0 || textDock == 2) {
                canvas.translate(offsetX, contentRect.height() / 2 + offsetY);
            } else {
                canvas.translate(offsetX, (contentRect.height() - iconBounds.height()) / 2 + belowIconOffset + offsetY);
            }
            // Draws with the baseline at the translated origin, so the vertical offsets above set
            // the baseline.
            canvas.drawText(text, 0, text.length(), paint);
        }
        canvas.restoreToCount(cnt);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The paint is set up as in the text pass so measured widths match what onDraw draws.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();

        final float textWidth;
        final float textHeight;
        final float width;
        final float height;
        // 0、2横排, 1、3竖排, 其余不占空间
        switch (textDock) {
            case 0:
            case 2:
                // 横排
                textWidth = TextUtils.isEmpty(text) ? 0 : paint.measureText(text);
                // Horizontal example: text 40, padding 8, icon 48, stroke 2 gives width 40 + 8 +
                // 48 + 4 = 100 and height max(52, font height).
                width = (TextUtils.isEmpty(text) ? 0 : textWidth + textPadding) + iconSize + strokeWidth * 2;
                height = Math.max(iconSize + strokeWidth * 2, TextUtils.isEmpty(text) ? 0 : metrics.bottom - metrics.top);
                textHeight = TextUtils.isEmpty(text) ? 0 : metrics.bottom - metrics.top;
                break;
            case 1:
            case 3:
                // 竖排
                textWidth = paint.measureText(text);
                width = Math.max(iconSize + strokeWidth * 2, textWidth);
                height = iconSize + strokeWidth * 2 + (TextUtils.isEmpty(text) ? 0 : metrics.bottom - metrics.top + textPadding);
                textHeight = TextUtils.isEmpty(text) ? 0 : metrics.bottom - metrics.top;
                break;
            // Any other dock value measures the content as 0 by 0.
            default:
                textWidth = 0;
                textHeight = 0;
                width = 0;
                height = 0;
                break;
        }
        // Only a spec whose size is 0 is replaced by an exact spec of the computed size; any other
        // spec reaches super unchanged.
        widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec) == 0 ? MeasureSpec.makeMeasureSpec(Math.round(width), MeasureSpec.EXACTLY) : widthMeasureSpec;
        heightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec) == 0 ? MeasureSpec.makeMeasureSpec(Math.round(height), MeasureSpec.EXACTLY) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only its size is meaningful; onDraw reads its width for horizontal alignment.
        textRect.set(0, 0, textWidth, textHeight);
        // In the vertical layout centred across the content width, and placed strokeWidth down from
        // the top so the upper half of the centred stroke stays inside the content. In the
        // horizontal layout placed beside the text and centred on the content height.
        float iconLeft = textDock == 0 ? width - strokeWidth - iconSize : textDock == 2 ? strokeWidth : (width - iconSize) / 2;
        float iconTop = textDock == 0 || textDock == 2 ? (height - iconSize) / 2 : strokeWidth;
        iconBounds.set(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
        contentRect.set(0, 0, width, height);
        // Starts as the whole measured view; dst is this same object, so the steps below overwrite
        // it with where the content is placed.
        contentBounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        RectF dst = contentBounds == null ? new RectF() : contentBounds;
        // 内容小于可用区域时居中放置, 否则交给PointKits.fitCenter适配
        if (contentRect.width() < contentBounds.width() && contentRect.height() < contentBounds.height()) {
            float left = (contentBounds.width() - contentRect.width()) / 2;
            float top = (contentBounds.height() - contentRect.height()) / 2;
            dst.set(left, top, contentRect.width() + left, contentRect.height() + top);
        } else {
            // Here contentBounds is both the target area and the output, so fitCenter writes its
            // result over its own input.
            PointKits.fitCenter(contentRect, contentBounds, dst);
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Forwards visibility so the delegate can respond when the view is hidden or shown.
        if (animator != null) {
            animator.onVisibilityChanged(visibility);
        }
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means click listeners already see the new checked
        // state.
        if (autoCheck) {
            toggle();
        }
        return super.performClick();
    }

    @Override
    public void setAutoCheck(boolean auto) {
        // Turning autoCheck off leaves the view clickable; only turning it on changes
        // clickability.
        this.autoCheck = auto;
        if (autoCheck) {
            setClickable(true);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // XOR is true only when the value changes, so redundant calls skip the redraw.
        if (this.checked ^ checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public void setClockwise(boolean clockwise) {
        animator.setClockwise(clockwise);
    }

    /**
     * @param cornerRes int类型drawable
     */
    public void setCorner(@DrawableRes int cornerRes) {
        Drawable cornerDrawable = null;
        // A resource id of 0 or less clears the badge; bounds at intrinsic size let onDraw
        // position it with a translate alone.
        if (cornerRes > 0) {
            cornerDrawable = getResources().getDrawable(cornerRes);
            cornerDrawable.setBounds(0, 0,
                    cornerDrawable.getIntrinsicWidth(), cornerDrawable.getIntrinsicHeight());
        }
        // Each non-zero id produces a new drawable object, so this reference check redraws on
        // every such call.
        if (this.cornerDrawable != cornerDrawable) {
            this.cornerDrawable = cornerDrawable;
            invalidate();
        }
    }

    public void setCornerRadius(float radius) {
        // Compares with the raw argument but stores it clamped, so a negative radius becomes 0.
        if (this.cornerRadius != radius) {
            this.cornerRadius = Math.max(0, radius);
            invalidate();
        }
    }

    @Override
    public void setDrawable(Drawable drawable) {
        // Other drawable types are ignored; passing size 0 keeps the current iconSize because the
        // setters take the maximum.
        if (drawable instanceof ColorDrawable) {
            setSolidColor(((ColorDrawable) drawable).getColor(), 0);
        } else if (drawable instanceof BitmapDrawable) {
            setIconBitmap(((BitmapDrawable) drawable).getBitmap(), 0);
        }
    }

    public void setDuration(int duration) {
        animator.setDuration(duration);
    }

    public void setIconRes(@DrawableRes int iconRes) {
        // Reuses the current iconSize, so the layout size is unchanged and the decode uses that
        // size.
        loadIconRes(iconRes, this.iconSize);
    }

    /**
     * Unlike the icon source setters, this can shrink the icon.
     */
    public void setIconSize(int iconSize) {
        if (this.iconSize != iconSize) {
            this.iconSize = iconSize;
            requestLayout();
        }
    }

    public void setIntervalDegree(float degree) {
        animator.setIntervalDegree(degree);
    }

    public void setIntervalTime(int millis) {
        animator.setIntervalTime(millis);
    }

    /**
     * Same growth rule as setSolidColor; clearing fillColor lets the bitmap show, and it is
     * compared by reference.
     */
    public void setIconBitmap(Bitmap iconBm, int iconSize) {
        int thatSize = this.iconSize;
        this.iconSize = Math.max(thatSize, iconSize);
        fillColor = 0;
        if (thatSize != this.iconSize) {
            requestLayout();
        }
        if (this.iconBitmap != iconBm) {
            this.iconBitmap = iconBm;
            invalidate();
        }
    }

    public void setSmooth(boolean smooth) {
        animator.setSmooth(smooth);
    }

    public void setText(String text) {
        // A null argument always relayouts and is stored as an empty string.
        if (text == null || !text.equals(this.text)) {
            this.text = text == null ? "" : text;
            requestLayout();
        }
    }

    public void setTextColor(@ColorInt int textColor) {
        if (this.textColor != textColor) {
            this.textColor = textColor;
            invalidate();
        }
    }

    public void setTextDock(int textDock) {
        if (this.textDock != textDock) {
            this.textDock = textDock;
            requestLayout();
        }
    }

    /**
     * The int is stored in a float field and compared after widening.
     */
    public void setTextPadding(int textPadding) {
        if (this.textPadding != textPadding) {
            this.textPadding = textPadding;
            requestLayout();
        }
    }

    public void setTextSize(int textSize) {
        if (this.textSize != textSize) {
            this.textSize = textSize;
            requestLayout();
        }
    }

    @Override
    public void toggle() {
        checked = !checked;
        invalidate();
    }
}
