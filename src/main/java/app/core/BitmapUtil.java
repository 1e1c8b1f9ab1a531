/*
 * Blurs a bitmap in software. blur scales it down by SCALE, runs boxBlur over the pixel array
 * along rows and then columns, twice, and writes the pixels back. boxBlur walks the array as lines
 * defined by step and lineStep, so one method serves both directions.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Bitmap helpers of the charging screen.
 */
public class BitmapUtil {
    public static final int SCALE = 4;
    public static final int RADIUS = 8;

    /**
     * Returns a blurred copy of the bitmap, a quarter of its size: a box blur of RADIUS pixels
     * run twice across and twice down. The source bitmap is left as it is.
     */
    public static Bitmap blur(Context context, Bitmap source) {
        // Math.max keeps a source smaller than SCALE from giving a zero size. For example, a 3x400
        // bitmap becomes 1x100.
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        // Copied as a mutable ARGB_8888 bitmap because setPixels fails on an immutable one.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 2; pass++) {
            // Rows are lines of width pixels, with neighbours 1 apart and rows width apart. The
            // next call swaps these to blur columns.
            boxBlur(pixels, width, height, 1, width);
            boxBlur(pixels, height, width, width, 1);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel with the RADIUS pixels on either side of it along one direction: lines
     * of length pixels, step apart within a line and lineStep apart from line to line.
     */
    public static void boxBlur(int[] pixels, int length, int lines, int step, int lineStep) {
        // Each line is copied out first, so the averages read the pass's input values rather than
        // ones already written back.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the ends, so an edge pixel averages fewer neighbours.
                // With RADIUS 8, i = 0 uses 9 pixels, while a middle pixel uses 17.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                // Dividing by count, not by the full window, keeps edge pixels from darkening.
                pixels[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
