/*
 * A layer that draws nothing of its own. It wraps a ContentGroup built from a shape group named
 * "__container", created with empty content lists, and forwards bounds, drawing and key-path
 * resolution to that group.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.airbnb.lottie.model.layer.Layer;

import java.util.Collections;
import java.util.List;

public class ContainerLayer extends BaseLayer {

    public final ContentGroup compositeLayer;

    public ContainerLayer(AnimationDrawable animationDrawable, Layer layerModel) {
        super(animationDrawable, layerModel);
        this.compositeLayer =
                new ContentGroup(animationDrawable, this, new ShapeGroup("__container", layerModel.l()));
        this.compositeLayer.setContents(Collections.emptyList(), Collections.emptyList());

    }

    @Override
    public void getBounds(RectF parentBounds, Matrix parentMatrix) {
        super.getBounds(parentBounds, parentMatrix);
        // The group's bounds are taken in this layer's boundsMatrix, not in the parentMatrix
        // passed in.
        compositeLayer.getBounds(parentBounds, this.boundsMatrix);
    }

    @Override
    public void drawLayer(@NonNull Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        compositeLayer.draw(canvas, parentMatrix, parentAlpha);
    }

    @Override
    public void resolveChildKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        // Key-path lookups below this layer are answered entirely by the wrapped group.
        compositeLayer.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
    }
}
