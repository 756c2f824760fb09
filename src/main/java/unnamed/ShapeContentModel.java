/*
 * Holds a shape fill's name, animated color and opacity values and fill type, none of which can be
 * replaced after construction. createContent turns it into a ShapeContent that draws the fill for
 * a given drawable and layer.
 */
package unnamed;

import android.support.annotation.Nullable;

public class ShapeContentModel implements ContentFactory {
    public final ShapeFillType fillType;
    public final String name;
    public final FloatKeyframeAnimator colorValue;
    public final FloatKeyframeAnimator opacityValue;

    public ShapeContentModel(String name,
                             FloatKeyframeAnimator colorValue,
                             FloatKeyframeAnimator opacityValue,
                             ShapeFillType fillType) {
        this.name = name;
        this.colorValue = colorValue;
        this.opacityValue = opacityValue;
        this.fillType = fillType;
    }

    public FloatKeyframeAnimator getColorValue() {
        return colorValue;
    }

    public String getName() {
        return name;
    }

    public FloatKeyframeAnimator getOpacityValue() {
        return opacityValue;
    }

    public ShapeFillType getFillType() {
        return fillType;
    }

    /**
     * Builds a new ShapeContent on each call, so each layer gets its own content bound to this
     * model.
     */
    @Override
    public @Nullable
    Content createContent(LottieDrawable drawable, BaseLayer baseLayer) {
        return new ShapeContent(drawable, baseLayer, this);
    }
}
