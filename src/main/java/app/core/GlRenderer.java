/*
 * Draws a layered tilt scene with OpenGL ES 2.0, rendering only on request. Tilt input sets a
 * target eye offset, and a single-thread scheduler moves the current offset a fraction of the way
 * toward it every 16 ms, asking for a frame only while the two differ. A layer rebuild is only
 * flagged from outside, by a surface size change or requestRebuild, and is carried out at the next
 * onDrawFrame so that it runs on the GL thread. resume starts the easing and pause stops it.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of a "3d" theme: the theme's layer pictures drawn by a LayerRenderer, the eye easing
 * toward the tilt of the device.
 */
public class GlRenderer implements GLSurfaceView.Renderer {

    /**
     * Asked for a new frame (GLSurfaceView.requestRender in render-when-dirty mode).
     */
    public interface GlRenderListener {
        void requestRender();
    }

    public final RenderParams params;
    public final GlRenderListener callback;
    /**
     * One thread runs the easing steps; they update currentX and currentY without locking while
     * the GL thread reads them.
     */
    public final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    public final float[] mvpMatrix = new float[16];
    public final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            stepAnimation();
        }
    };
    public ScheduledFuture<?> frameTask;
    public LayerRenderer mesh;
    public boolean needsRebuild;
    public boolean enabled;
    /**
     * Maximum eye offset; setOffset overwrites it.
     */
    public float tiltRange = 0.084f;
    /**
     * Divisor of each easing step: 3 closes a third of the remaining gap per tick, and it must
     * stay positive.
     */
    public int smoothing = 3;
    /**
     * Surface width over height, used for the layers' horizontal bounds.
     */
    public float aspect = 1f;
    public float currentX;
    public float currentY;
    public float targetX;
    public float targetY;

    public GlRenderer(RenderParams params, GlRenderListener callback) {
        this.params = params;
        this.callback = callback;
    }

    /**
     * The theme's offset sets how far the eye may move: offset 9 gives 0.09.
     */
    public void setOffset(int offset) {
        tiltRange = offset / 100f;
    }

    public void setSmoothing(int smoothing) {
        this.smoothing = smoothing;
    }

    /**
     * While disabled the tilt is ignored and the picture stays still.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTilt(float pitch, float roll) {
        if (!enabled) {
            return;
        }
        // Example: range 0.084, gyro factor 1 and pitch π/2 give targetX 0.084; roll gets half the
        // swing, at most 0.042.
        targetX = (float) (tiltRange * Math.sin(pitch * params.getGyro()));
        targetY = (float) (tiltRange * Math.sin(roll * params.getGyro())) * 0.5f;
        // A NaN tilt, e.g. from a NaN sensor value, falls back to the centre.
        if (Float.isNaN(targetX)) {
            targetX = 0f;
        }
        if (Float.isNaN(targetY)) {
            targetY = 0f;
        }
        if (mesh != null) {
            // The mesh gets the raw target right away, while draw receives the eased current
            // offset.
            mesh.setOffset(targetX, targetY);
        }
    }

    public void requestRebuild() {
        needsRebuild = true;
        callback.requestRender();
    }

    public void resume() {
        // Cancels any running task first, so repeated resume calls never schedule two steppers.
        pause();
        frameTask = executor.scheduleAtFixedRate(frameRunnable, 0L, 16L, TimeUnit.MILLISECONDS);
    }

    public void pause() {
        if (frameTask != null) {
            // cancel(true) also interrupts a step that is in progress.
            frameTask.cancel(true);
            frameTask = null;
        }
    }

    public final void stepAnimation() {
        // Frames are requested only until both axes are within 0.0001 of the target, so a still
        // device draws nothing; with smoothing 3, a gap of 0.09 shrinks to 0.06, then 0.04, and so
        // on.
        if (Math.abs(currentX - targetX) > 1.0E-4f || Math.abs(currentY - targetY) > 1.0E-4f) {
            currentX += (targetX - currentX) / smoothing;
            currentY += (targetY - currentY) / smoothing;
            callback.requestRender();
        }
    }

    /**
     * Builds the layers from the theme's pictures; a picture that cannot be read leaves its layer
     * empty.
     */
    public final void rebuildLayers() {
        // The previous layers are released before a new set is built for the changed surface.
        if (mesh != null) {
            mesh.release();
        }
        List<String[]> resources = params.getResources();
        mesh = new LayerRenderer(resources.size());
        float halfHeight = 0.1f;
        // Height spans -0.1 to 0.1 and width scales by aspect, e.g. 1080x1920 gives aspect 0.5625
        // and x bounds of ±0.05625.
        mesh.setViewBounds(-aspect * halfHeight, aspect * halfHeight, -halfHeight, halfHeight);
        for (int i = 0; i < resources.size(); i++) {
            Bitmap bitmap = loadBitmap(resources.get(i));
            if (bitmap != null) {
                mesh.setLayerBitmap(i, bitmap);
                // The bitmap is recycled right after setLayerBitmap returns, so the layer cannot
                // keep drawing from it.
                bitmap.recycle();
            }
        }
    }

    public final Bitmap loadBitmap(String[] resource) {
        // resource[0] is an asset folder and resource[1] a file name; an empty folder means
        // resource[1] is a file path on disk.
        if (resource[0].isEmpty()) {
            return BitmapFactory.decodeFile(resource[1]);
        }
        Context context = AppContextHolder.getAppContext();
        // The asset path joins folder and name, e.g. {"t1", "bg.png"} opens t1/bg.png; a missing
        // asset yields null.
        try (InputStream in = context.getAssets().open(resource[0] + "/" + resource[1])) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glEnable(GLES20.GL_BLEND);
        // Colour blends by source alpha while alpha adds up, so framebuffer alpha grows where
        // layers overlap.
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        LayerRenderer.initGl();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Height is floored at 1, so a zero-height surface cannot divide by zero.
        aspect = (float) width / Math.max(height, 1);
        GLES20.glViewport(0, 0, width, height);
        needsRebuild = true;
        callback.requestRender();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (needsRebuild) {
            rebuildLayers();
            needsRebuild = false;
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        if (mesh != null) {
            mesh.draw(mvpMatrix, currentX, currentY, 3f * params.getDt());
        }
    }
}
