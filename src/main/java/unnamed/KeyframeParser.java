/*
 * Reads the keyframes of one animated property from a JSON object whose "k" member holds either a
 * static value or an array of keyframes; every other member is skipped. A string in place of the
 * object is an expression: it adds a warning and returns an empty list without reading anything.
 * After parsing, linkKeyframes sets each keyframe's endFrame to the next one's startFrame and
 * drops a trailing keyframe whose startValue is null.
 */
package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KeyframeParser {

    public static <T> List<Keyframe<T>> parseKeyframes(JsonReader reader, LottieComposition composition,
                                                       float scale, ValueParser<T> valueParser) throws IOException {
        List<Keyframe<T>> keyframes = new ArrayList<>();

        // Returns before beginObject, so the string token is left unread for the caller.
        if (reader.peek() == JsonToken.STRING) {
            composition.addWarning("Lottie doesn't support expressions.");
            return keyframes;
        }

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "k":
                    if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                        reader.beginArray();
                        // An array that starts with a number is one static value, such as a
                        // position, and is read as a single keyframe; any other array is read as
                        // animated keyframe objects.
                        if (reader.peek() == JsonToken.NUMBER) {
                            // For properties in which the static value is an array of numbers.
                            keyframes.add(KeyframeReader.readKeyframe(reader, composition, scale, valueParser, false));
                        } else {
                            while (reader.hasNext()) {
                                keyframes.add(KeyframeReader.readKeyframe(reader, composition, scale, valueParser, true));
                            }
                        }
                        reader.endArray();
                    } else {
                        // A scalar or object value is read as a single static keyframe.
                        keyframes.add(KeyframeReader.readKeyframe(reader, composition, scale, valueParser, false));
                    }
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        linkKeyframes(keyframes);

        return keyframes;
    }

    public static void linkKeyframes(List<? extends Keyframe<?>> keyframes) {
        // Set endFrames.
        for (int i = 0, size = keyframes.size() - 1; i < size; i++) {
            Keyframe<?> keyframe = keyframes.get(i);
            Keyframe<?> nextKeyframe = keyframes.get(i + 1);
            keyframe.endFrame = nextKeyframe.startFrame;
        }
        if (keyframes.isEmpty()) {
            return;
        }
        Keyframe<?> lastKeyframe = keyframes.get(keyframes.size() - 1);
        // Only the last keyframe is checked, and the list passed in is changed in place.
        if (lastKeyframe.startValue == null) {
            // Drop a trailing keyframe that has no start value.
            keyframes.remove(lastKeyframe);
        }
    }
}
