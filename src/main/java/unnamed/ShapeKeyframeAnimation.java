/*
 * Holds ColorGradient keyframes and creates a GradientKeyframeAnimation over the same list when an
 * animation is requested.
 */
package unnamed;

import java.util.List;

public class ShapeKeyframeAnimation extends BaseKeyframeValues<ColorGradient, ColorGradient> {

    public ShapeKeyframeAnimation(List<Keyframe<ColorGradient>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<ColorGradient, ColorGradient> createAnimation() {
        return new GradientKeyframeAnimation(keyframes);
    }
}
