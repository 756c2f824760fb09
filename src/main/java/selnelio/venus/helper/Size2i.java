/*
 * Holds a mutable integer width and height in public fields. The float constructors pass each
 * value through Helper.evenOf, while the int, Bitmap, Rect, JSON and copy constructors take the
 * values as given. The arithmetic helpers return new instances and leave this one unchanged. The
 * ratio checks, byte counts and equality all read the two fields directly.
 */
package selnelio.venus.helper;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.json.JSONObject;

import unnamed.StringHelper;

public final class Size2i implements Cloneable {
    
    public int width;
    public int height;

    public Size2i(int size) {
        this.width = size;
        this.height = size;
    }

    public Size2i(float size) {
        this.width  = Helper.evenOf(size);
        this.height = Helper.evenOf(size);
    }

    public Size2i(float width, float height) {
        this.width  = Helper.evenOf(width);
        this.height = Helper.evenOf(height);
    }

    public Size2i(int width, int height) {
        this.width  = width;
        this.height = height;
    }

    public Size2i(Bitmap bitmap) {
        width  = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    public Size2i(Rect rect) {
        width  = rect.width();
        height = rect.height();
    }

    public Size2i(Size2i size) {
        this.width  = size.width;
        this.height = size.height;
    }

    /**
     * optInt yields 0 for a missing or non-numeric key, so JSON without width or height gives a
     * size that isValid rejects.
     */
    public Size2i(JSONObject object) {
        this.width = object.optInt("width");
        this.height = object.optInt("height");
    }
    
    public int min() {
        return Math.min(width, height);
    }

    public int max() {
        return Math.max(width, height);
    }

    /**
     * Four bytes per pixel in int arithmetic, so 1920x1080 gives 8,294,400.
     */
    public int bytesOfrgba() {
        return width * height * 4;
    }

    /**
     * YUV 4:2:0 holds 1.5 bytes per pixel, taken as times 3 over 2 with integer division, so
     * 1920x1080 gives 3,110,400.
     */
    public int bytesOfyuv() {
        return width * height * 3 / 2;
    }

    public boolean isRatio1x1() {
        return width == height;
    }

    /**
     * A landscape check with a 0.1 tolerance on width/height: 1440x1080 gives 1.333 and passes,
     * 1920x1080 gives 1.778 and fails. A portrait 1080x1440 fails here and matches isRatio3x4
     * instead.
     */
    public boolean isRatio4x3() {
        return Math.abs((width * 1.0f / height) - 1.333333f) < 0.1f;
    }

    public boolean isRatio16x9() {
        return Math.abs((width * 1.0f / height) - 1.777777f) < 0.1f;
    }

    public boolean isRatio3x4() {
        return Math.abs((height * 1.0f / width) - 1.333333f) < 0.1f;
    }

    public boolean isRatio9x16() {
        return Math.abs((height * 1.0f / width) - 1.777777f) < 0.1f;
    }
    
    public boolean horizontal() {
        return width >= height;
    }

    /**
     * Both sides must exceed 1, so 1x1 and empty sizes are invalid.
     */
    public boolean isValid() {
        return width > 1 && height > 1;
    }

    /**
     * A square whose side is the longer edge, so 1280x720 gives 1280x1280.
     */
    public Size2i bounds() {
        return new Size2i(max());
    }

    public Size2i even() {
        int width = Helper.evenOf(this.width);
        int height = Helper.evenOf(this.height);
        return new Size2i(width, height);
    }

    public Vec2f center() {
        return new Vec2f(width * 0.5f, height * 0.5f);
    }

    public Size2i plus(int offset) {
        return new Size2i(width + offset, height + offset);
    }

    public Size2i multiply(int scale) {
        return new Size2i(width * scale, height * scale);
    }

    public Size2i rotate() {
        return new Size2i(height, width);
    }

    public Vec2f divide(float scale) {
        return new Vec2f(width / scale, height / scale);
    }

    public Vec2f divide(Vec2f vec2) {
        return new Vec2f(width / vec2.x, height / vec2.y);
    }

    public Vec2f divide(Size2i size2i) {
        return new Vec2f((width * 1.0f) / size2i.width, (height * 1.0f) / size2i.height);
    }

    /**
     * Compares the width scale factor with the height scale factor within 0.05. For 1280x720
     * against 1920x1080 both are 1.5, so the result is true.
     */
    public boolean isEqualAspectRatio(Size2i size) {
        if (size.width == width && size.height == height) {
            return true;
        }
        double aspect = size.width * 1.0 / width;
        double current = size.height * 1.0 / height;
        return Math.abs(aspect - current) < 0.05;
    }
    
    public Rect toRect() {
        return new Rect(0, 0, width, height);
    }

    @Override
    public String toString() {
        return StringHelper.appendIntString(StringHelper.newBuilder("Size2i [")
                .append(width)
                .append(" x "), height, "]");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // A Bitmap with the same width and height also counts as equal.
        if (obj instanceof Size2i) {
            Size2i size = (Size2i) obj;
            return size.width == width && size.height == height;
        } else if (obj instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) obj;
            return bitmap.getWidth() == width && bitmap.getHeight() == height;
        }

        return false;
    }

    @Override
    public Size2i clone() {
        try {
            return (Size2i) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new Size2i(this);
        }
    }
}
