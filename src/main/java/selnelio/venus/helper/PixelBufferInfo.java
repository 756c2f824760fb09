/*
 * Decoder output layout: pixel format id, row stride and height.
 */
package selnelio.venus.helper;

public final class PixelBufferInfo {
    public int format;
    public int stride;
    public int height;
}
