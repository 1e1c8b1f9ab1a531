/*
 * Renders a stack of bitmap layers with OpenGL ES 2.0 and shifts them by device tilt. setTilt
 * turns pitch and roll into a target offset; a task on a one-thread executor runs every 16 ms,
 * moves the current offset part of the way toward the target and asks the callback for a render;
 * onDrawFrame then draws the layers at the current offset. onSurfaceChanged records the aspect
 * ratio and view bounds and sets needsRebuild, so the layers are rebuilt inside onDrawFrame on the
 * GL thread. The offset fields are read and written by the caller, the executor thread and the GL
 * thread.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.util.Queue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FakeRenderer implements GLSurfaceView.Renderer {
    public Context context;
    public LayerRenderer mesh;
    public GlRenderer.GlRenderListener callback;
    public boolean needsRebuild;
    public final ScheduledExecutorService executor;
    public float tiltRange;
    public float damping = 1.0f;
    /**
     * While this queue holds any entry, stepAnimation asks for a render on every tick, moving or
     * not.
     */
    public Queue<Float> history = new BoundedQueue<>(10);
    /**
     * Each tick covers 1/smoothing of the remaining distance, so the value must not be zero.
     */
    public int smoothing = 3;
    public float aspect;
    public RectF viewRect;
    /**
     * Read only by rebuildLayers, so a new count takes effect after requestRebuild or a surface
     * change.
     */
    public int layerCount = 8;
    public float zoom;
    public float currentX;
    public float currentY;
    public float targetX;
    public float targetY;
    public final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            FakeRenderer.tickFrame(FakeRenderer.this);
        }
    };
    public ScheduledFuture<?> frameTask;
    /**
     * Passed to each draw call; this class never writes its elements.
     */
    public final float[] mvpMatrix = new float[16];

    public FakeRenderer(Context c, GlRenderer.GlRenderListener callback) {
        // A single thread, so two frame ticks never run at once against the shared position
        // fields. The thread ends once no tick is scheduled, so a stopped renderer keeps none alive.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        executor.setKeepAliveTime(1, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        this.executor = executor;
        this.context = c;
        this.callback = callback;
    }

    /**
     * Frees the old mesh before replacing it, builds layerCount layers, gives them textures and
     * applies the view bounds once the surface size is known.
     */
    public final void rebuildLayers() {
        if (this.mesh != null) {
            this.mesh.release();
        }

        this.mesh = new LayerRenderer(this.layerCount);
        this.loadLayerTextures();
        if (this.viewRect != null) {
            this.mesh.setViewBounds(this.viewRect.left, this.viewRect.right, this.viewRect.top, this.viewRect.bottom);
        }

        this.checkZoomBounds();
        System.gc();
    }

    public final void loadLayerTextures() {
        BitmapDrawable drawable = (BitmapDrawable) this.context.getResources().getDrawable(DrawableResources.fake_3d);
        Bitmap images = drawable.getBitmap();
        // Without a bitmap the new layers are left without textures.
        if (images == null) {
            return;
        }

        for (int i = 0; i < this.layerCount; ++i) {
            if (i == 0) {
                this.zoom = 0.0f / 0.0F;
            }

            // Every layer index from 0 to layerCount - 1 gets the same bitmap.
            this.mesh.setLayerBitmap(i, images);
        }

    }

    public final void checkZoomBounds() {
        // The bound is evaluated but nothing is done with the result.
        if (this.damping > 0.0F && this.zoom > (1.0F / (3.0F * this.damping) + 1.0F) * this.aspect) {
        }

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        LayerRenderer.initGl();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A zero height is treated as 1 so the aspect ratio below never divides by zero.
        if (height == 0) {
            height = 1;
        }

        float aspectRatio = (float) width / height;
        this.aspect = aspectRatio;
        GLES20.glViewport(0, 0, width, height);
        // For 1080 by 1920, the aspect is 0.5625, giving left -0.05625, top -0.1, right 0.05625
        // and bottom 0.1.
        this.viewRect = new RectF(aspectRatio * -0.1F, -0.1F, aspectRatio * 0.1F, 0.1F);
        this.needsRebuild = true;
        this.callback.requestRender();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // If rebuildLayers throws, needsRebuild stays true and the rebuild is tried again on the
        // next frame; errors are printed rather than thrown on the GL thread.
        try {
        if (this.needsRebuild) {
            this.rebuildLayers();
            this.needsRebuild = false;
        }

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Draws at the eased current offset, which trails the target set by setTilt.
        this.mesh.draw(this.mvpMatrix, this.currentX, this.currentY, 5.5F);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTilt(float pitch, float roll) {
        // With tiltRange 0.084 and pitch and roll both π/2, the targets are 0.084 and 0.042;
        // before resetTiltRange the range is 0, so both targets are 0.
        this.targetX = (float) (this.tiltRange * Math.sin(pitch));
        this.targetY = (float) (this.tiltRange * Math.sin(roll)) * 0.5F;
        // sin of an infinite or NaN angle is NaN; resetting to 0 keeps NaN out of the eased
        // position.
        if (Float.isNaN(this.targetX)) {
            this.targetX = 0.0F;
        }

        if (Float.isNaN(this.targetY)) {
            this.targetY = 0.0F;
        }

        // The mesh is null until the first rebuild, so early tilt is kept only in the target
        // fields.
        if (this.mesh != null) {
            this.mesh.setOffset(this.targetX, this.targetY);
        }

    }

    public void resetTiltRange(int max) {
        // Only later setTilt calls use the new range; targets already set keep the old one.
        this.tiltRange = 0.084F;
        this.checkZoomBounds();
        this.callback.requestRender();
    }

    public void setSmoothing(int smoothing) {
        this.smoothing = smoothing;
    }

    public void setLayerCount(int layerCount) {
        this.layerCount = layerCount;
    }

    public void requestRebuild() {
        this.needsRebuild = true;
        this.callback.requestRender();
    }

    public void start() {
        // Stopping first leaves only one scheduled tick after repeated starts; the first tick runs
        // at once, then one every 16 ms.
        this.stop();
        this.frameTask = this.executor.scheduleAtFixedRate(this.frameRunnable, 0L, 16L, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        // cancel(true) may interrupt a tick that is running at that moment.
        if (this.frameTask != null) {
            // The executor stays usable, so start can schedule again after stop.
            this.frameTask.cancel(true);
        }

    }

    public final void stepAnimation() {
        boolean move = false;
        // Movement stops once both axes are within 0.0001 of the target; the position is not
        // snapped to it.
        if (Math.abs(this.currentX - this.targetX) > 1.0E-4D || Math.abs(this.currentY - this.targetY) > 1.0E-4D) {
            // With smoothing 3 and a gap of 0.084, x goes from 0 to 0.028, then to about 0.0467.
            this.currentX += (this.targetX - this.currentX) / this.smoothing;
            this.currentY += (this.targetY - this.currentY) / this.smoothing;
            move = true;
        }

        boolean needRender = this.history.isEmpty() ? move : true;
        if (needRender) {
            this.callback.requestRender();
        }

    }

    /**
     * Entry point used by frameRunnable on the executor thread.
     */
    public static void tickFrame(FakeRenderer renderer) {
        renderer.stepAnimation();
    }
}
