/*
 * Holds an animated value as a list of keyframes; a single fixed value becomes a one-element
 * unmodifiable list, and toString prints the keyframes, or an empty string when there are none.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class BaseKeyframeValues<V, O> implements KeyframeValues<V, O> {

    public final List<Keyframe<V>> keyframes;

    public BaseKeyframeValues(V value) {
        this(Collections.singletonList(new Keyframe<>(value)));
    }

    public BaseKeyframeValues(List<Keyframe<V>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (!keyframes.isEmpty()) {
            sb.append("values=").append(Arrays.toString(keyframes.toArray()));
        }
        return sb.toString();
    }
}
