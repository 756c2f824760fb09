/*
 * Static helpers for adding points, integer floor modulo, clamping, linear interpolation and
 * key-path matching; none keeps state.
 */
package unnamed;

import android.graphics.PointF;
import android.support.annotation.FloatRange;

import java.util.List;

public class MathUtils {
	/**
	 * 添加两点生成一个新的点
	 */
	public static PointF addPoints(PointF p1, PointF p2) {
		return new PointF(p1.x + p2.x, p1.y + p2.y);
	}

	/**
	 * 将分子和分母截断为整数后计算向下取整的模（floor mod）。
	 *
	 * @param x the numerator
	 * @param y the denominator
	 * @return the mod
	 */
	public static int floorMod(float x, float y) {
		// Both inputs are truncated toward zero first, so 7.9 and 3.2 become 7 and 3, giving 1. A
		// y that truncates to 0 throws ArithmeticException.
		int numerator = (int) x;
		int denominator = (int) y;
		int quotient = numerator / denominator;
		boolean sameSign = (numerator ^ denominator) >= 0;
		// Example: -7 and 3 give quotient -2 and remainder -1 with differing signs, so the
		// quotient drops to -3 and the result is -7 - 3*(-3) = 2.
		int remainder = numerator % denominator;
		// 符号不同且不能整除时，商向下取整
		return numerator - denominator * (!sameSign && remainder != 0 ? quotient - 1 : quotient);
	}

	/**
	 * 将给定值收敛在含有[min,MAX]范围的内
	 */
	public static int clamp(int value, int min, int max) {
		// If min exceeds max, the result is min.
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * 将给定值收敛在含有[min,MAX]范围的内
	 */
	public static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * 形状填充收集符合键路径（keypath）的内容.
	 */
	public static void collectMatches(KeyPath keyPath, int depth, List<KeyPath> matches,
									  KeyPath currentPartialKeyPath, KeyPathElementContent candidate) {
		// Adds at most one entry: the candidate's name appended to the partial path, resolved
		// against the candidate.
		if (keyPath.matches(candidate.getName(), depth)) {
			matches.add(currentPartialKeyPath.addKey(candidate.getName())
					.resolve(candidate));
		}
	}

	/**
	 * 线性插值
	 *
	 * @param t 百分比
	 */
	public static float lerp(float a, float b, @FloatRange(from = 0f, to = 1f) float t) {
		return CommonUtils.mapLinear(b, a, t, a);
	}
}
