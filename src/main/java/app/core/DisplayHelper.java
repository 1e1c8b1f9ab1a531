/*
 * Reads two platform fields through reflection, and each read has a fallback when it fails.
 * densityDpi falls back to DisplayMetrics.DENSITY_DEFAULT, and CPU_ABI2 falls back to null after
 * printing the exception.
 */
package app.core;

import android.os.Build;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class DisplayHelper {

  public static int getDensityDpi(DisplayMetrics dm) {
    try {
      Field field = dm.getClass().getField("densityDpi");
      return field.getInt(dm);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return DisplayMetrics.DENSITY_DEFAULT;
  }

  public static String getCpuAbi2() {
    String abi2 = null;
    try {
      // get(null) reads a static field; if it holds null, toString throws, the catch swallows it
      // and null is returned.
      abi2 = Build.class.getField("CPU_ABI2").get(null).toString();
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return abi2;
  }
}
