/*
 * Builds an Android Path for a star or regular polygon whose shape values are keyframe animations.
 * The constructor creates each animation, registers it with the layer and listens for updates. Any
 * change marks the cached path invalid and invalidates the drawable. getPath rebuilds the path
 * only when invalid, then applies a linked simultaneous trim path. Inner radius and inner
 * roundedness exist only for stars and are null for polygons.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.Nullable;

import com.airbnb.lottie.model.content.PolystarShape;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.List;

public class PolystarContent implements PathContent, BaseKeyframeAnimation.OnValueChangedListener, DrawableContent {
  public final Path path = new Path();
  public final String name;
  public final LottieDrawable drawable;
  public final PolystarShape.Type starType;
  public final BaseKeyframeAnimation<?, Float> points;
  public final BaseKeyframeAnimation<?, PointF> position;
  public final BaseKeyframeAnimation<?, Float> rotation;
  @Nullable public final BaseKeyframeAnimation<?, Float> innerRadius;
  public final BaseKeyframeAnimation<?, Float> outerRadius;
  @Nullable public final BaseKeyframeAnimation<?, Float> innerRoundedness;
  public final BaseKeyframeAnimation<?, Float> outerRoundedness;

  /**
   * Set false after any animated value changes; getPath rebuilds only then.
   */
  public boolean pathValid;

  @Nullable public TrimPathContent trimPath;

  public PolystarContent(LottieDrawable drawable, BaseLayer layer, PolystarShape polystarShape) {
    this.drawable = drawable;
    this.name = polystarShape.getName();
    this.starType = polystarShape.getType();

    points = polystarShape.getPoints().createAnimation();
    position = polystarShape.getPosition().createAnimation();
    rotation = polystarShape.getRotation().createAnimation();
    outerRadius = polystarShape.getOuterRadius().createAnimation();
    outerRoundedness = polystarShape.getOuterRoundedness().createAnimation();

    // Polygons have no inner points, so these stay null and are never registered or listened to.
    if (starType == PolystarShape.Type.Star) {
      innerRadius = polystarShape.getInnerRadius().createAnimation();
      innerRoundedness = polystarShape.getInnerRoundedness().createAnimation();
    } else {
      innerRadius = null;
      innerRoundedness = null;
    }

    layer.addAnimation(points);
    layer.addAnimation(position);
    layer.addAnimation(rotation);
    layer.addAnimation(outerRadius);
    layer.addAnimation(outerRoundedness);
    if (starType == PolystarShape.Type.Star) {
      layer.addAnimation(innerRadius);
      layer.addAnimation(innerRoundedness);
    }

    points.addUpdateListener(this);
    position.addUpdateListener(this);
    rotation.addUpdateListener(this);
    outerRadius.addUpdateListener(this);
    outerRoundedness.addUpdateListener(this);
    if (starType == PolystarShape.Type.Star) {
      innerRadius.addUpdateListener(this);
      innerRoundedness.addUpdateListener(this);
    }
  }

  @Override public void onValueChanged() {
    pathValid = false;
    drawable.invalidateSelf();
  }

  /**
   * Links a simultaneous trim path from the greedy contents; if several match, the last one wins.
   * Listening to it means trim changes also rebuild the path.
   */
  @Override public void linkTrimPath(List<Content> greedyContents, List<Content> continuingContents) {
    for (int i = 0; i < greedyContents.size(); i++) {
      Content content = greedyContents.get(i);
      if (content instanceof TrimPathContent
          && ((TrimPathContent) content).getType() == ShapeTrimPath.Type.Simultaneously) {
        trimPath = (TrimPathContent) content;
        trimPath.addListener(this);
      }
    }
  }

  /**
   * Routes a callback to the matching animation by identity of the property key. Inner properties
   * are ignored for polygons since their animations are null, and unknown keys do nothing.
   */
  @Override public <T> void addValueCallback(T property, @Nullable ValueCallback2<T> callback) {
    if (property == Defaults.POLYSTAR_POINTS) {
      points.setValueCallback((ValueCallback2<Float>) callback);
    } else if (property == Defaults.POLYSTAR_ROTATION) {
      rotation.setValueCallback((ValueCallback2<Float>) callback);
    } else if (property == Defaults.POSITION) {
      position.setValueCallback((ValueCallback2<PointF>) callback);
    } else if (property == Defaults.POLYSTAR_INNER_RADIUS && innerRadius != null) {
      innerRadius.setValueCallback((ValueCallback2<Float>) callback);
    } else if (property == Defaults.POLYSTAR_OUTER_RADIUS) {
      outerRadius.setValueCallback((ValueCallback2<Float>) callback);
    } else if (property == Defaults.POLYSTAR_INNER_ROUNDEDNESS && innerRoundedness != null) {
      innerRoundedness.setValueCallback((ValueCallback2<Float>) callback);
    } else if (property == Defaults.POLYSTAR_OUTER_ROUNDEDNESS) {
      outerRoundedness.setValueCallback((ValueCallback2<Float>) callback);
    }
  }

  @Override public void resolveKeyPath(
      KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
    MathUtils.collectMatches(keyPath, depth, accumulator, currentPartialKeyPath, this);
  }

  @Override public String getName() {
    return name;
  }

  /**
   * The returned Path object is reused across calls and rebuilt in place.
   */
  @Override public Path getPath() {
    if (pathValid) {
      return path;
    }
    path.reset();
    switch (starType) {
      case Star:
        createStarPath();
        break;
      case Polygon:
        createPolygonPath();
        break;
    }
    path.close();
    // Trimming is applied after closing, so it acts on the full outline.
    PathUtils.applyTrimPath(path, trimPath);
    pathValid = true;
    return path;
  }

  /**
   * Walks around the centre, alternating outer and inner vertices half a point angle apart, then
   * offsets the result to the animated position. A fractional point count adds a partial point
   * whose radius and angle shrink with the fraction.
   */
  private void createStarPath() {
    float numPoints =  points.getValue();

    double offsetValue = rotation != null ? rotation.getValue() : 0.0;
    // Subtracting 90 degrees starts the first point straight up, since screen y grows downward.
    double currentAngle = Math.toRadians(offsetValue - 90.0);

    // Example: 5 points give theta 72 degrees and halfTheta 36 degrees, the angle from an outer
    // vertex to the next inner one.
    float theta = (float) (2 * Math.PI / numPoints);
    float halfTheta = theta / 2f;

    float partialPointAmount = numPoints - (int) numPoints;
    if (partialPointAmount != 0) {
      // Example: 5.5 points give theta about 65.45 degrees and a fraction of 0.5, so the start
      // moves forward by about 32.73 * 0.5 = 16.36 degrees.
      currentAngle += halfTheta * (1f - partialPointAmount);
    }

    float longRadius = outerRadius.getValue();
    float shortRadius = innerRadius.getValue();
    // Roundedness is stored in percent, so 100 becomes 1.
    float shortRoundedness = innerRoundedness != null ? innerRoundedness.getValue() / 100f : 0;
    float longRoundedness =
        outerRoundedness != null ? outerRoundedness.getValue() / 100f : 0;

    float x;
    float y;
    float partialPointRadius;

    if (partialPointAmount != 0) {
      // The partial point sits between the inner and the outer radius.
      partialPointRadius = (longRadius - shortRadius) * partialPointAmount + shortRadius;
      x = (float) (partialPointRadius * Math.cos(currentAngle));
      y = (float) (partialPointRadius * Math.sin(currentAngle));
      path.moveTo(x, y);
      currentAngle += theta * partialPointAmount / 2f; // Half of the partial theta.
    } else {
      // Start at the outer radius.
      x = (float) (longRadius * Math.cos(currentAngle));
      y = (float) (longRadius * Math.sin(currentAngle));
      path.moveTo(x, y);
      currentAngle += halfTheta;
      partialPointRadius = 0;
    }

    // Two vertices per point, rounded up so the partial point counts: 5.5 points give 12 segments,
    // ending back at the start.
    double numPointsTotal = Math.ceil(numPoints) * 2.0;

    float previousX = x;
    float previousY = y;

    // True means the line will go to outer radius. False means inner radius.
    boolean longSegment = false;
    for (int i = 0; i < numPointsTotal; i++) {
      float radius = longSegment ? longRadius : shortRadius;
      float angleStep = halfTheta;
      // The last two segments belong to the partial point.
      if (partialPointRadius != 0 && i == numPointsTotal - 2) {
        angleStep = theta * partialPointAmount / 2f;
      }
      if (partialPointRadius != 0 && i == numPointsTotal - 1) {
        radius = partialPointRadius;
      }

      x = (float) (radius * Math.cos(currentAngle));
      y = (float) (radius * Math.sin(currentAngle));

      if (shortRoundedness == 0 && longRoundedness == 0) {
        path.lineTo(x, y);
      } else {
        // Each control point lies along the tangent, perpendicular to its vertex's radius, so
        // rounded corners bulge along the outline.
        float cp1Theta = (float) (Math.atan2(previousY, previousX) - Math.PI / 2f);
        float cp1Dx = (float) Math.cos(cp1Theta);
        float cp1Dy = (float) Math.sin(cp1Theta);

        float cp2Theta = (float) (Math.atan2(y, x) - Math.PI / 2f);
        float cp2Dx = (float) Math.cos(cp2Theta);
        float cp2Dy = (float) Math.sin(cp2Theta);

        float cp1Roundedness = longSegment ? shortRoundedness : longRoundedness;
        float cp2Roundedness = longSegment ? longRoundedness : shortRoundedness;
        float cp1Radius = longSegment ? shortRadius : longRadius;
        float cp2Radius = longSegment ? longRadius : shortRadius;

        // The control arm length is radius times roundedness times a fixed factor; radius 100 at
        // full roundedness gives an arm of about 47.8.
        float cp1x = cp1Radius * cp1Roundedness * 0.47829f * cp1Dx;
        float cp1y = cp1Radius * cp1Roundedness * 0.47829f * cp1Dy;
        float cp2x = cp2Radius * cp2Roundedness * 0.47829f * cp2Dx;
        float cp2y = cp2Radius * cp2Roundedness * 0.47829f * cp2Dy;

        // Shorten the control points next to the partial point.
        if (partialPointAmount != 0) {
          if (i == 0) {
            cp1x *= partialPointAmount;
            cp1y *= partialPointAmount;
          } else if (i == numPointsTotal - 1) {
            cp2x *= partialPointAmount;
            cp2y *= partialPointAmount;
          }
        }

        // Subtracting at the previous vertex and adding at the new one makes the curve leave and
        // enter in the direction of increasing angle.
        path.cubicTo(previousX - cp1x, previousY - cp1y, x + cp2x, y + cp2y, x, y);
      }

      longSegment = !longSegment;
      previousX = x;
      previousY = y;
      currentAngle += angleStep;
    }

    PointF position = this.position.getValue();
    // The geometry is built around the origin and moved to the animated position only at the end.
    path.offset(position.x, position.y);
    path.close();
  }

  /**
   * Uses only the whole part of the point count, so 5.7 becomes 5. Vertices sit on one radius,
   * theta apart, starting from the top.
   */
  private void createPolygonPath() {
    int numPoints = (int) Math.floor(points.getValue());
    double offsetValue = rotation != null ? rotation.getValue() : 0.0;

    double currentAngle = Math.toRadians(offsetValue - 90.0);

    double theta = (float) (2 * Math.PI / numPoints);

    float roundedness = outerRoundedness.getValue() / 100f;
    float radius = outerRadius.getValue();
    float x;
    float y;
    float previousX;
    float previousY;
    x = (float) (radius * Math.cos(currentAngle));
    y = (float) (radius * Math.sin(currentAngle));
    path.moveTo(x, y);
    currentAngle += theta;

    // Draws numPoints segments; the last one returns to the starting vertex.
    for (int i = 0; i < Math.ceil(numPoints); i++) {
      previousX = x;
      previousY = y;
      x = (float) (radius * Math.cos(currentAngle));
      y = (float) (radius * Math.sin(currentAngle));

      if (roundedness != 0) {
        float cp1Theta = (float) (Math.atan2(previousY, previousX) - Math.PI / 2f);
        float cp1Dx = (float) Math.cos(cp1Theta);
        float cp1Dy = (float) Math.sin(cp1Theta);

        float cp2Theta = (float) (Math.atan2(y, x) - Math.PI / 2d);
        float cp2Dx = (float) Math.cos(cp2Theta);
        float cp2Dy = (float) Math.sin(cp2Theta);

        // Polygon corners use a shorter arm factor of 0.25, with the same radius at both ends.
        float cp1x = radius * roundedness * 0.25f * cp1Dx;
        float cp1y = radius * roundedness * 0.25f * cp1Dy;
        float cp2x = radius * roundedness * 0.25f * cp2Dx;
        float cp2y = radius * roundedness * 0.25f * cp2Dy;

        path.cubicTo(previousX - cp1x, previousY - cp1y, x + cp2x, y + cp2y, x, y);
      } else {
        path.lineTo(x, y);
      }

      currentAngle += theta;
    }

    PointF position = this.position.getValue();

    path.offset(position.x, position.y);
    path.close();
  }
}
