/*
 * Produces the float value for a keyframe at a given progress: a value callback, if set, may
 * supply it, otherwise the start and end values are interpolated.
 */
package unnamed;

import java.util.List;

public class FloatKeyframeAnimation extends KeyframeAnimation<Float>{

    public FloatKeyframeAnimation(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    @Override
    public Float getValue(Keyframe<Float> keyframe, float keyframeProgress) {
        // Both ends are checked before the callback, so a callback cannot make up for a missing
        // value.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        if (valueCallback != null) {
            Float value = valueCallback.compute(keyframe.startFrame, keyframe.startProgress.floatValue(),
                    keyframe.startValue, keyframe.endValue, keyframeProgress,
                    getLinearCurrentKeyframeProgress(), getProgress());
            // A null from the callback falls back to MathUtils.lerp on the start and end values.
            if (value != null) {
                return value;
            }
        }
        return MathUtils.lerp(keyframe.startValue, keyframe.endValue, keyframeProgress);
    }
}
