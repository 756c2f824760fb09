/*
 * Typed request options for Drawable loads. The default setter and the builder-based setter each
 * build a Transformation2 and pass it to the superclass setTransformation.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public final class DrawableRequestOptions extends BaseRequestBuilder<DrawableRequestOptions, Drawable> {
    @NonNull
    public DrawableRequestOptions setDefaultTransformation() {
        return setTransformationBuilder(new Transformation2.TransformationBuilder());
    }

    @NonNull
    public DrawableRequestOptions setTransformationBuilder(@NonNull Transformation2.TransformationBuilder builder) {
        return setTransformation(builder.build());
    }

    @NonNull
    public DrawableRequestOptions setTransformation(@NonNull Transformation2 transformation) {
        // Returns the superclass result, typed as this class.
        return super.setTransformation(transformation);
    }
}
