/*
 * Mutable bag of style settings with public fields and getters for size and padding; items starts
 * as an empty list that callers fill.
 */
package unnamed;

import android.support.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

public class StyleConfig {
  public final List<StyleItem> items;
  @ColorInt public int[] colors;
  @ColorInt public int color;
  public int startIndex;
  public int endIndex;
  public boolean enabled;
  public int gravity;
  public int textSize;
  public int width;
  public int height;
  public int paddingLeft;
  public int paddingTop;
  public StyleItem selected;


  /**
   * Fields not set here keep the Java defaults of zero, false or null.
   */
  public StyleConfig() {
    colors = null;
    paddingLeft = 0;
    paddingTop = 0;
    items = new ArrayList<>();
  }

  public int getHeight() {
    return height;
  }

  public int getPaddingTop() {
    return paddingTop;
  }

  public int getPaddingLeft() {
    return paddingLeft;
  }

  public int getWidth() {
    return width;
  }

}
