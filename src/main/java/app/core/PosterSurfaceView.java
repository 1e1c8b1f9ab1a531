/*
 * Draws a still bitmap over the whole surface, cover-scaled and centered, on a black background.
 * setBitmap only stores the picture. Drawing happens when surfaceCreated sets surfaceReady and
 * starts a thread running run(), or when drawBitmap is called directly. surfaceReady is the state
 * shared between the holder callbacks and run(). drawBitmap is synchronized, so two drawBitmap
 * calls never lock the canvas together.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Video output that can also show a still picture: run() draws the bitmap on the surface,
 * scaled to cover it; a surface not created yet gets it drawn when it is.
 */
public class PosterSurfaceView extends SurfaceView implements Runnable, SurfaceHolder.Callback {

    /**
     * Kept until replaced; drawBitmap skips drawing while it is null.
     */
    public Bitmap bitmap;
    /**
     * Set and cleared by the surface callbacks; run() draws only while it is true.
     */
    public boolean surfaceReady;

    public PosterSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /**
     * Stores the picture without drawing it; a caller that wants it shown on a ready surface calls
     * drawBitmap or run.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (surfaceReady) {
            drawBitmap();
        }
    }

    public final synchronized void drawBitmap() {
        SurfaceHolder holder = getHolder();
        // An empty frame means the surface has no size yet, so there is nothing to scale to.
        if (bitmap == null || holder.getSurfaceFrame().isEmpty()) {
            return;
        }
        // lockCanvas can return null when the surface is not available, hence the check below.
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            // The larger of the two ratios makes the bitmap cover the canvas and crops the other
            // axis. Example: a 1000x500 canvas and a 100x100 bitmap give max(10, 5) = 10, so the
            // bitmap is drawn at 1000x1000.
            float scale = Math.max((float) canvas.getWidth() / bitmap.getWidth(),
                    (float) canvas.getHeight() / bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // Centers the scaled bitmap. In the example the x offset is 0 and the y offset is (500
            // - 1000) / 2 = -250, so 250 pixels are cut from the top and from the bottom.
            matrix.postTranslate((canvas.getWidth() - bitmap.getWidth() * scale) / 2f,
                    (canvas.getHeight() - bitmap.getHeight() * scale) / 2f);
            // Clears the previous frame's content before the picture is drawn.
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(bitmap, matrix, null);
        } finally {
            // Posting in finally releases the canvas even if drawing throws; otherwise the surface
            // would stay locked.
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Draws on a separate thread so the callback returns at once.
        new Thread(this).start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops later run() calls from drawing on a surface that is being torn down.
        surfaceReady = false;
    }
}
