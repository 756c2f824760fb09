/*
 * Holds point keyframes and chooses the animation type from the first keyframe. A static first
 * keyframe yields a PointKeyframeAnimation; otherwise a PathKeyframeAnimation is created.
 */
package unnamed;

import android.graphics.PointF;

import java.util.Collections;
import java.util.List;

public class PointKeyframeAnimatable implements KeyframeValues<PointF, PointF> {
    public final List<Keyframe<PointF>> keyframes;

    public PointKeyframeAnimatable() {
        // The no-argument form holds a single keyframe at (0, 0).
        this.keyframes = Collections.singletonList(new Keyframe<>(new PointF(0, 0)));
    }

    public PointKeyframeAnimatable(List<Keyframe<PointF>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        // The list must be non-empty, because only its first element decides the type.
        if (keyframes.get(0).isStatic()) {
            return new PointKeyframeAnimation(keyframes);
        } else {
            return new PathKeyframeAnimation(keyframes);
        }
    }
}
