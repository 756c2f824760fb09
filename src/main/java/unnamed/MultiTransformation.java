/*
 * Applies a non-empty sequence of transformations one after another, each step receiving the
 * previous step's output. It also combines the steps into one disk cache key, one equality test
 * and one hash. Intermediate resources that are replaced along the way are recycled, but the
 * caller's input resource is never recycled here.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

/**
 * A class for chaining multiple {@link unnamed.Transformation2} together.
 *
 * @param <T> The type of the {@link unnamed.Resource} that will be transformed.
 */
public class MultiTransformation<T> implements Transformation2<T> {
    /**
     * Iteration order fixes both the order the steps run and the order their bytes enter the cache
     * key; for the varargs constructor this is a list, so the same steps in another order compare
     * unequal.
     */
    public final Collection<? extends Transformation2<T>> transformations;

    @SafeVarargs
    public MultiTransformation(@NonNull Transformation2<T>... transformationOperations) {
        if (transformationOperations.length == 0) {
            throw new IllegalArgumentException(
                    "MultiTransformation must contain at least one Transformation");
        }
        // Arrays.asList wraps the passed array without copying it, so later writes to that array
        // change this chain.
        this.transformations = Arrays.asList(transformationOperations);
    }

    public MultiTransformation(@NonNull Collection<? extends Transformation2<T>> transformationOperations) {
        if (transformationOperations.isEmpty()) {
            throw new IllegalArgumentException(
                    "MultiTransformation must contain at least one Transformation");
        }
        this.transformations = transformationOperations;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        for (Transformation2<T> transform : transformations) {
            transform.updateDiskCacheKey(messageDigest);
        }
    }

    @NonNull
    @Override
    public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource,
                                 int outWidth, int outHeight) {
        Resource<T> previous = resource;

        for (Transformation2<T> transformation : transformations) {
            Resource<T> transformed = transformation.transform(context, previous, outWidth, outHeight);
            // An intermediate result is recycled once the next step returns something new. With
            // steps A then B giving r1 then r2, r1 is recycled during B's pass. If B returns r1
            // unchanged, r1 is kept.
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.recycle();
            }

            previous = transformed;
        }

        return previous;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MultiTransformation) {
            MultiTransformation<?> other = (MultiTransformation<?>) o;
            return transformations.equals(other.transformations);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return transformations.hashCode();
    }
}
