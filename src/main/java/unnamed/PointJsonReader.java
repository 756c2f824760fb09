package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

/**
 * Parses a point from a json array or literal. This will parse any array with 2+ values.
 */
public class PointJsonReader implements ValueParser<ScaledPoint> {
    public static final PointJsonReader INSTANCE = new PointJsonReader();

    @Override
    public ScaledPoint parse(JsonReader reader, float scale) throws IOException {
        // Accepts a point either as its own array or as two bare numbers. Only the first two
        // values are read and any extras are skipped.
        boolean isArray = reader.peek() == JsonToken.BEGIN_ARRAY;
        if (isArray) {
            reader.beginArray();
        }
        float x = (float) reader.nextDouble();
        float y = (float) reader.nextDouble();
        // Read the remaining values if they exist.
        while (reader.hasNext()) {
            reader.skipValue();
        }
        if (isArray) {
            reader.endArray();
        }
        // Values are percentages: x = 50 with scale 2 gives 1.0.
        return new ScaledPoint((x / 100f) * scale, (y / 100f) * scale);
    }
}
