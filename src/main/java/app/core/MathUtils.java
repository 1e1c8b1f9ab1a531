/*
 * Numeric helpers for animation code: clamping, linear interpolation, floor division and modulo,
 * and range checks. buildPath turns a Lottie ShapeData into an android Path, keeping the previous
 * vertex in the shared lastPoint between curves. addIfMatches appends a resolved KeyPath when a
 * filter matches an element's name at a given depth.
 */
package app.core;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.FloatRange;

import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.content.ShapeData;

import java.util.List;

public class MathUtils {

  /**
   * Holds the previous vertex while buildPath walks the curves; reused across calls instead of
   * allocating a point each time.
   */
  public static PointF lastPoint = new PointF();

  public static float clamp(float value, float min, float max) {
    return Math.max(min, Math.min(max, value));
  }

  public static int floorMod(float x, float y) {
    // Both arguments are truncated to int first: floorMod(-7.9f, 2.5f) works as floorMod(-7, 2),
    // which is 1.
    return floorMod((int) x, (int) y);
  }

  public static double lerp(
          double startValue, double endValue, @FloatRange(from = 0, to = 1) double progress) {
    return startValue + (progress * (endValue - startValue));
  }
  public static int floorDiv(int x, int y) {
    // Java division truncates toward zero. For -7 and 2, r is -3, the signs differ and -3*2 is not
    // -7, so r becomes -4.
    int r = x / y;
    // if the signs are different and modulo not zero, round down
    if ((x ^ y) < 0 && (r * y != x)) {
      r--;
    }
    return r;
  }

  public static float lerp(
          float startValue, float endValue, @FloatRange(from = 0, to = 1) float progress) {
    return startValue + (progress * (endValue - startValue));
  }

  public static int lerp(int start, int stop, @FloatRange(from = 0f, to = 1f) float amount) {
    // The cast truncates toward zero: lerp(0, 10, 0.55f) gives 5.5, returned as 5.
    return (int) (start + amount * (stop - start));
  }

  public static int clamp(int value, int min, int max) {
    return Math.max(min, Math.min(max, value));
  }

  /**
   * Adds two points.
   */
  public static PointF addPoints(PointF p1, PointF p2) {
    return new PointF(p1.x + p2.x, p1.y + p2.y);
  }

  /**
   * Fills the path from the shape, using straight lines where a curve has no control points.
   */
  public static void buildPath(ShapeData shapeData, Path path) {
    path.reset();
    final PointF initialPoint = shapeData.getInitialPoint();
    path.moveTo(initialPoint.x, initialPoint.y);
    lastPoint.set(initialPoint.x, initialPoint.y);
    for (int i = 0; i < shapeData.getCurves().size(); i++) {
      CubicCurveData curveData = shapeData.getCurves().get(i);
      PointF cp1 = curveData.getControlPoint1();
      PointF cp2 = curveData.getControlPoint2();
      PointF cp3 = curveData.getVertex();
      // A cubic whose first control point sits on the previous vertex and whose second sits on its
      // own vertex is a straight segment, so lineTo is drawn instead.
      if (cp1.equals(lastPoint) && cp2.equals(cp3)) {
        path.lineTo(cp3.x, cp3.y);
      } else {
        path.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, cp3.x, cp3.y);
      }
      lastPoint.set(cp3.x, cp3.y);
    }
    if (shapeData.isClosed()) {
      path.close();
    }
  }

  public static boolean isInRange(float value, float min, float max) {
    return value >= min && value <= max;
  }

  public static void addIfMatches(
          final KeyPath filter,
          final int depth,
          final List<KeyPath> matches,
          final KeyPath value,
          final KeyPathElementContent key
  ) {
    if (filter.matches(key.getName(), depth)) {
      // The added path is value with the element's name appended, resolved to that element.
      matches.add(value.addKey(key.getName()).resolve(key));
    }
  }

  public static int floorMod(int x, int y) {
    // With floorDiv the result takes the divisor's sign: for -7 and 2, -7 - 2*(-4) = 1.
    return x - y * floorDiv(x, y);
  }
}
