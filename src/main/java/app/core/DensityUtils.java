/*
 * Converts a dp value to whole pixels using the running app's display density, rounding to the
 * nearest pixel.
 */
package app.core;

import com.blankj.utilcode.util.Utils;

public final class DensityUtils {

  public static int dpToPx(float dp) {
    float density = Utils.getApp().getResources().getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds positive values to nearest, e.g. 10dp at density 2.75
    // gives 27.5 + 0.5 = 28.
    return (int) (dp * density + 0.5f);
  }
}
