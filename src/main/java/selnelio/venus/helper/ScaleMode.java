/*
 * Integer constants 0 to 2 naming the none, fill and crop scale modes.
 */
package selnelio.venus.helper;

public interface ScaleMode {
    int kSCALE_TO_NONE = 0;
    int kSCALE_TO_FILL = 1;
    int kSCALE_TO_CROP = 2;
}
