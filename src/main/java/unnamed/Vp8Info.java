/*
 * Holds facts about a VP8 image: size, alpha and animation flags, format, a status code and five
 * padding ints, all printed by toString. The defaults are status 0, format Mixed and a zeroed pad
 * array.
 */
package unnamed;

import com.bumptech.glide.webpdecoder.Vp8Format;

import java.util.Arrays;

public class Vp8Info {

    /**
     * Entry n has its low n bits set, so BIT_MASKS[n] equals (1 << n) - 1 for n from 0 to 24. For
     * example, BIT_MASKS[3] is 7, and value & BIT_MASKS[n] keeps the low n bits of value.
     */
    public static final int[] BIT_MASKS = new int[]{
            0b000000000000000000000000,
            0b000000000000000000000001,
            0b000000000000000000000011,
            0b000000000000000000000111,
            0b000000000000000000001111,
            0b000000000000000000011111,
            0b000000000000000000111111,
            0b000000000000000001111111,
            0b000000000000000011111111,
            0b000000000000000111111111,
            0b000000000000001111111111,
            0b000000000000011111111111,
            0b000000000000111111111111,
            0b000000000001111111111111,
            0b000000000011111111111111,
            0b000000000111111111111111,
            0b000000001111111111111111,
            0b000000011111111111111111,
            0b000000111111111111111111,
            0b000001111111111111111111,
            0b000011111111111111111111,
            0b000111111111111111111111,
            0b001111111111111111111111,
            0b011111111111111111111111,
            0b111111111111111111111111
    };

    public int status = 0;
    public int width;
    public int height;
    public boolean hasAlpha;
    public boolean hasAnimation;
    public Vp8Format format = Vp8Format.Mixed;
    public int[] pad = new int[5];

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Vp8Info{");
        sb.append("status=").append(status);
        sb.append(", width=").append(width);
        sb.append(", height=").append(height);
        sb.append(", hasAlpha=").append(hasAlpha);
        sb.append(", hasAnimation=").append(hasAnimation);
        sb.append(", format=").append(format);
        // Arrays.toString prints the contents, for example [0, 0, 0, 0, 0] for the default.
        sb.append(", pad=").append(Arrays.toString(pad));
        sb.append('}');
        return sb.toString();
    }
}
