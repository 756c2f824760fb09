/*
 * Reads the next JSON number as a float and multiplies it by the given scale; INSTANCE is one
 * shared, stateless instance.
 */
package unnamed;

import android.util.JsonReader;

import java.io.IOException;

public class ScaledFloatParser implements ValueParser<Float> {
    public static final ScaledFloatParser INSTANCE = new ScaledFloatParser();

    @Override
    public Float parse(JsonReader reader, float scale) throws IOException {
        return JsonParser.nextFloat(reader) * scale;
    }
}
