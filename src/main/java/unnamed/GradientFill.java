/*
 * Holds a fixed description of a gradient fill in a Lottie-style animation model and turns it into
 * renderable content for a layer. It stores the name, gradient type, path fill type, the keyframe
 * animations for color and opacity stops, and the start and end points. All fields are final and
 * set once in the constructor.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.model.content.GradientType;

public class GradientFill implements ContentFactory {
  public final Path.FillType fillType;
  public final GradientType gradientType;
  public final ValueKeyframeAnimation colorStops;
  public final ValueKeyframeAnimation opacityStops;
  public final PointKeyframeAnimation endPoint;
  public final ShapeKeyframeAnimation startPoint;
  public final String name;

  public GradientFill(String name, GradientType gradientType, Path.FillType fillType,
      ShapeKeyframeAnimation startPoint, PointKeyframeAnimation endPoint,
      ValueKeyframeAnimation colorStops, ValueKeyframeAnimation opacityStops,
      FloatKeyframeAnimator highlightLength, FloatKeyframeAnimator highlightAngle) {
    this.gradientType = gradientType;
    this.fillType = fillType;
    this.startPoint = startPoint;
    this.endPoint = endPoint;
    this.colorStops = colorStops;
    this.opacityStops = opacityStops;
    this.name = name;
  }

  public ValueKeyframeAnimation getOpacityStops() {
    return opacityStops;
  }

  public Path.FillType getFillType() {
    return fillType;
  }

  public ShapeKeyframeAnimation getStartPoint() {
    return startPoint;
  }

  public GradientType getGradientType() {
    return gradientType;
  }

  public String getName() {
    return name;
  }

  public PointKeyframeAnimation getEndPoint() {
    return endPoint;
  }

  public ValueKeyframeAnimation getColorStops() {
    return colorStops;
  }

  @Override
  public Content createContent(AnimationDrawable animationDrawable, BaseLayer layer) {
    // Each call builds a new GradientFillContent that reads this object, so every layer gets its
    // own content instance sharing the same animations.
    return new GradientFillContent(animationDrawable, layer, this);
  }
}
