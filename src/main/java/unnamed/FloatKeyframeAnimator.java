/*
 * Float keyframe values built either from 0f or from a keyframe list; createAnimation wraps those
 * keyframes in a FloatKeyframeAnimation.
 */
package unnamed;

import java.util.List;

public class FloatKeyframeAnimator extends BaseKeyframeValues<Float, Float> {

    public FloatKeyframeAnimator() {
        super(0f);
    }

    public FloatKeyframeAnimator(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<Float, Float> createAnimation() {
        return new FloatKeyframeAnimation(keyframes);
    }

}
