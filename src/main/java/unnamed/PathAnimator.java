/*
 * Wraps PathShapeData keyframes and builds a PathKeyframes animation from them that yields Path
 * values.
 */
package unnamed;

import android.graphics.Path;

import java.util.List;

public class PathAnimator extends BaseKeyframeValues<PathShapeData, Path> {
	public PathAnimator(List<Keyframe<PathShapeData>> keyframes) {
		super(keyframes);
	}

	@Override public BaseKeyframeAnimation<PathShapeData, Path> createKeyframes() {
		return new PathKeyframes(keyframes);
	}
}
