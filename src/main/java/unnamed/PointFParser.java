/*
 * Stateless singleton that parses a JSON point into a PointF scaled by the given factor, by
 * delegating to JsonParser.jsonToPoint.
 */
package unnamed;

import android.graphics.PointF;
import android.util.JsonReader;

import java.io.IOException;

public class PointFParser implements ValueParser<PointF> {
    public static final PointFParser INSTANCE = new PointFParser();

    @Override
    public PointF parse(JsonReader reader, float scale) throws IOException {
        return JsonParser.jsonToPoint(reader, scale);
    }
}
