/*
 * Stroke content whose paint colour is read from a keyframe animation on every draw, with an
 * optional colour filter animation. Both animations are registered on the layer and notify this
 * object when they update. Value callbacks can override the colour or set or clear the colour
 * filter.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.support.annotation.Nullable;

import com.airbnb.lottie.model.content.ShapeStroke;

public class StrokeContent extends BaseStrokeContent {
    public final BaseLayer layer;
    public final String name;
    /**
     * Created from the stroke's colour in the constructor and never replaced; addValueCallback
     * only swaps the value callback on it.
     */
    public final BaseKeyframeAnimation<Integer, Integer> colorAnimation;
    @Nullable
    public BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

    public StrokeContent(AnimationDrawable callback, BaseLayer layer, ShapeStroke stroke) {
        super(callback, layer, stroke.getCapType().toPaintCap(), stroke.getJoinType().toPaintJoin(), stroke.getMiterLimit(), stroke.getOpacity(), stroke.getWidth(), stroke.getLineDashPattern(), stroke.getDashOffset());
        this.layer = layer;
        this.name = stroke.getName();
        this.colorAnimation = stroke.getColor().createAnimation();
        this.colorAnimation.addUpdateListener(this);
        layer.addAnimation(this.colorAnimation);
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int alpha) {
        // Colour and filter go onto the paint before the base class draws, so they take effect in
        // this same draw call.
        this.paint.setColor(this.colorAnimation.getValue().intValue());
        if (this.colorFilterAnimation != null) {
            this.paint.setColorFilter(this.colorFilterAnimation.getValue());
        }

        super.draw(canvas, parentMatrix, alpha);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable ValueCallback2<T> callback) {
        super.addValueCallback(property, callback);
        if (property == Defaults.COLOR) {
            this.colorAnimation.setValueCallback((ValueCallback2<Integer>) callback);
        } else if (property == Defaults.COLOR_FILTER) {
            // A null callback drops the filter animation. Each non-null call adds another
            // animation to the layer.
            if (callback == null) {
                this.colorFilterAnimation = null;
            } else {
                this.colorFilterAnimation = new StaticValueAnimation<>(callback);
                this.colorFilterAnimation.addUpdateListener(this);
                this.layer.addAnimation(this.colorFilterAnimation);
            }
        }

    }
}
