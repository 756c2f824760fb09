/*
 * An integer keyframe animation. It returns a value callback's override when one is given;
 * otherwise it interpolates linearly between the keyframe's start and end values.
 */
package unnamed;

import java.util.List;

public class IntegerKeyframeAnimation2 extends KeyframeAnimation<Integer> {

    public IntegerKeyframeAnimation2(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public Integer getValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        // Both ends are required; a keyframe missing either one fails at once.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        // A callback that returns null falls through to the linear interpolation.
        if (valueCallback != null) {
            Integer value = valueCallback.getValueInternal(keyframe.startFrame, keyframe.endFrame,
                    keyframe.startValue, keyframe.endValue, keyframeProgress, getLinearCurrentKeyframeProgress(), getProgress());
            if (value != null) {
                return value;
            }
        }

        return lerp(keyframe.startValue, keyframe.endValue, keyframeProgress);
    }

    private int lerp(int startValue, int endValue, float progress) {
        // The cast truncates toward zero. Start 10, end 20 at progress 0.55 gives 15.5, which
        // becomes 15. Start 20, end 10 gives 14.5, which becomes 14.
        return (int) (startValue + progress * (endValue - startValue));
    }
}
