/*
 * Integer keyframe animation: getValue needs both ends of the keyframe, lets an optional
 * valueCallback supply the value, and otherwise interpolates with ColorLerp.evaluate.
 */
package unnamed;

import java.util.List;

public class IntegerKeyframeAnimator extends KeyframeAnimation<Integer> {

    public IntegerKeyframeAnimator(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public Integer getValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        // Both ends are unboxed below, so a missing one fails here with a clear message instead of
        // a NullPointerException.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        int startValue = keyframe.startValue;
        int endValue = keyframe.endValue;
        if (valueCallback != null) {
            Integer value = valueCallback.getValue(keyframe.startFrame, keyframe.endFrame, startValue, endValue, keyframeProgress,
                    getLinearCurrentKeyframeProgress(), getProgress());
            // A null from the callback means no override, so interpolation still runs.
            if (value != null) {
                return value;
            }
        }
        return ColorLerp.evaluate(keyframeProgress, startValue, endValue);
    }
}
