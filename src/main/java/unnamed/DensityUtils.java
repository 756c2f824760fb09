/*
 * Computes how far a resource must be scaled for the current screen by dividing the display's dpi
 * by the density the resource was loaded for.
 */
package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import java.util.Arrays;

public final class DensityUtils {

  static {
    Arrays.asList("raw", "drawable", "mipmap");
  }

  /**
   * 获取系列缩放比例
   */
  public static float getDensityScale(@NonNull Resources resources, @DrawableRes @RawRes int drawId) {
    TypedValue outValue = new TypedValue();
    resources.getValue(drawId, outValue, true);
    int resourceDensity;
    // A resource from a default folder counts as 160 dpi, while a density-none resource gets 0,
    // which leads to scale 1 below.
    if (outValue.density == TypedValue.DENSITY_DEFAULT) {
      resourceDensity = DisplayMetrics.DENSITY_DEFAULT;
    } else if (outValue.density == TypedValue.DENSITY_NONE) {
      resourceDensity = 0;
    } else {
      resourceDensity = outValue.density;
    }
    int measuredDensity = resources.getDisplayMetrics().densityDpi;
    float scale;
    if (resourceDensity <= 0 || measuredDensity <= 0) {
      scale = 1.0f;
    } else {
      // Example: a 320 dpi resource on a 480 dpi display gives 480 / 320 = 1.5.
      scale = measuredDensity * 1.0f / resourceDensity;
    }
    return scale;
  }
}
