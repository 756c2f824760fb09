package unnamed;

import android.graphics.RectF;

/**
 * The clip area a CornerClipper measures for its host: the rounded corners' radius and whether
 * the width stays fixed while the ratio sets the height.
 */
public interface ClipMeasurable {
    RectF getClipRect();

    void setCornerRadius(int radius);

    void setFixWidth(boolean fixWidth);
}
