package selnelio.venus.vision;

import android.graphics.Bitmap;

/**
 * How the video cover is made: mode 1 the frame at timestamp, 2 the bitmap, 3 the image file at
 * filepath. completion runs once the cover is drawn.
 */
public final class CoverDescription {
    public int mode;
    public long timestamp;
    public Bitmap bitmap;
    public String filepath;
    public Runnable completion = () -> { };
}
