/*
 * Immutable description of a named, indexed path animator. As a ContentFactory, it produces the
 * ShapeContent that draws the path for a drawable and layer, and toString omits the animator.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;

public class ShapePath implements ContentFactory {

    public final String name;
    public final int index;
    public final PathAnimator modifier;

    public ShapePath(String name, int index, PathAnimator shape) {
        this.name = name;
        this.index = index;
        this.modifier = shape;
    }

    public String getName() {
        return this.name;
    }

    public PathAnimator getModifier() {
        return this.modifier;
    }

    @Override
    public String toString() {
        return "ShapePath{name=" + this.name + ", index=" + this.index + '}';
    }

    @Override
    public Content createContent(LottieDrawable drawable, BaseLayer layer) {
        // Each call builds a new ShapeContent over this same ShapePath.
        return new ShapeContent(drawable, layer, this);
    }
}
