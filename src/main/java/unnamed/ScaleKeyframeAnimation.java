/*
 * Holds keyframe values for a 2D scale; the no-argument form uses a static (1,1) scale, and
 * createAnimation wraps the keyframes in a ScaleAnimation.
 */
package unnamed;

import java.util.List;

public class ScaleKeyframeAnimation extends BaseKeyframeValues<ScaledPoint, ScaledPoint> {
    public ScaleKeyframeAnimation() {
        this(new ScaledPoint(1,1));
    }

    @Override
    public BaseKeyframeAnimation<ScaledPoint, ScaledPoint> createAnimation() {
        return new ScaleAnimation(keyframes);
    }

    public ScaleKeyframeAnimation(ScaledPoint scale) {
        super(scale);
    }

    public ScaleKeyframeAnimation(List<Keyframe<ScaledPoint>> keyframes) {
        super(keyframes);
    }
}
