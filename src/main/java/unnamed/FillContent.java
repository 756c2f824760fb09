/*
 * Fills the union of the path contents that follow it, using animated colour and opacity plus an
 * optional colour filter. The constructor hooks each animation to the layer and to onValueChanged,
 * which invalidates the drawable, and setContents gathers the paths; draw and getBounds then
 * rebuild one shared path from them under the parent matrix on every call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class FillContent implements DrawingContent, BaseKeyframeAnimation.OnValueChangedListener,
        DrawableContent {

    public final AnimationDrawable drawable;
    public final BaseLayer layer;

    public final Path path = new Path();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final List<PathContent> contents = new ArrayList<>();
    public final String name;

    public final BaseKeyframeAnimation<Integer, Integer> colorAnimation;
    public final BaseKeyframeAnimation<Integer, Integer> opacityAnimation;
    @Nullable
    public BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

    public FillContent(AnimationDrawable drawable, BaseLayer layer, ShapeFill fill) {
        this.layer = layer;
        this.name = fill.getName();
        this.drawable = drawable;

        // Without both colour and opacity the animations stay null, no fill type is set and none
        // of the update wiring below runs.
        if (fill.getColor() == null || fill.getOpacity() == null) {
            colorAnimation = null;
            opacityAnimation = null;
            return;
        }

        path.setFillType(fill.getFillType());

        colorAnimation = fill.getColor().createAnimation();
        colorAnimation.addUpdateListener(this);
        layer.addAnimation(colorAnimation);

        opacityAnimation = fill.getOpacity().createAnimation();
        opacityAnimation.addUpdateListener(this);
        layer.addAnimation(opacityAnimation);
    }

    @Override
    public void onValueChanged() {
        drawable.invalidateSelf();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // Only contents after this fill are gathered, and only path-producing ones; repeated calls
        // append to the list rather than replace it.
        for (int i = 0; i < contentsAfter.size(); i++) {
            Content content = contentsAfter.get(i);
            if (content instanceof PathContent) {
                contents.add((PathContent) content);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        TraceSections.beginSection("FillContent#draw");
        paint.setColor(colorAnimation.getValue());
        // Combines parent alpha (0..255) with opacity in percent: parentAlpha 255 and opacity 50
        // give (1 * 0.5) * 255 = 127, then clamped to 0..255.
        int alpha = (int) ((parentAlpha / 255f * opacityAnimation.getValue() / 100f) * 255);
        paint.setAlpha(MathUtils.clamp(alpha, 0, 255));

        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.getValue());
        }

        // path is scratch storage also used by getBounds, so it is reset and refilled on each
        // call.
        path.reset();
        for (int i = 0; i < contents.size(); i++) {
            path.addPath(contents.get(i).getPath(), parentMatrix);
        }

        canvas.drawPath(path, paint);
        TraceSections.endSection("FillContent#draw");
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix) {
        path.reset();
        for (int i = 0; i < contents.size(); i++) {
            path.addPath(contents.get(i).getPath(), parentMatrix);
        }
        // The bounds come out in parent coordinates, since each path was transformed as it was
        // added.
        path.computeBounds(outBounds, false);

        // Expand the bounds by 1 on each side.
        outBounds.set(outBounds.left - 1, outBounds.top - 1, outBounds.right + 1, outBounds.bottom + 1);
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        MathUtils.collectMatches(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable ValueCallback2<T> callback) {
        // Properties are matched by identity against the Defaults keys and unmatched ones are
        // ignored; a colour-filter callback creates a new static animation registered on the layer
        // each time, and a null one drops it.
        if (property == Defaults.COLOR) {
            colorAnimation.setValueCallback((ValueCallback2<Integer>) callback);
        } else if (property == Defaults.OPACITY) {
            opacityAnimation.setValueCallback((ValueCallback2<Integer>) callback);
        } else if (property == Defaults.COLOR_FILTER) {
            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation =
                        new StaticValueAnimation<>((ValueCallback2<ColorFilter>) callback);
                colorFilterAnimation.addUpdateListener(this);
                layer.addAnimation(colorFilterAnimation);
            }
        }
    }
}
