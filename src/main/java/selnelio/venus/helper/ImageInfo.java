/*
 * Reads an image file's EXIF width, height and orientation, and turns the orientation into a
 * rotation in degrees so displaySize can report the size as shown.
 */
package selnelio.venus.helper;

import android.media.ExifInterface;

import java.io.IOException;

import unnamed.StringHelper;

public final class ImageInfo {
    public final int width;
    public final int height;
    public final int rotation;
    public final String filepath;

    public ImageInfo(String filepath) throws IOException {
        ExifInterface info = new ExifInterface(filepath);

        // Missing tags give 0, and the constructor throws IOException if the EXIF data cannot be
        // read.
        width = info.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
        height = info.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
        this.filepath = filepath;
        int orientation = info.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

        // Only the three pure rotations are mapped; mirrored orientations and unknown values give
        // 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
            default:
                rotation = 0;
        }
    }

    public Size2i displaySize() {
        // At 90 or 270 degrees width and height swap, so a 4000x3000 image rotated 90 displays as
        // 3000x4000.
        return rotation % 180 == 0 ? new Size2i(width, height) : new Size2i(height, width);
    }

    @Override
    public String toString() {
        return StringHelper.appendIntString(StringHelper.newBuilder("ImageInfo [\nwidth  = ")
                .append(width)
                .append("\nheight = ")
                .append(height)
                .append("\nrotation = "), rotation, "\n]");
    }
}
