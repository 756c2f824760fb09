/*
 * Returns the keyframe's own value cast to ShapeData and ignores progress, so shapes are never
 * interpolated between keyframes.
 */
package unnamed;

import java.util.List;

public class ShapeKeyframeAnimation2 extends KeyframeAnimation {

	public ShapeKeyframeAnimation2(List list) {
		super(list);
	}

    @Override
    public Object getValue(Keyframe keyframe, float animationProgress) {
        return this.getValueFrom(keyframe);
    }

    public ShapeData getValueFrom(Keyframe keyframe) {
        return (ShapeData) keyframe.value;
    }
}
