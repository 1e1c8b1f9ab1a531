/*
 * Center-crops video on a texture view. start, a new video size and a view resize each call
 * applyScale, which sets a scaling matrix only once all four sizes are known and start has been
 * called.
 */
package app.core;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;

/**
 * Video output that, once started, scales the video to fill the view, cropping what overflows
 * (center crop).
 */
public class VideoTextureView extends TextureView {

    public int videoWidth;
    public int videoHeight;
    public boolean started;

    public VideoTextureView(Context context) {
        super(context);
    }

    public void start() {
        started = true;
        applyScale();
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        applyScale();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyScale();
    }

    public final void applyScale() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Until then the transform stays as it was, e.g. before the first layout, when the view's
        // size is 0.
        if (!started || videoWidth == 0 || videoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // The texture is stretched to the view; scaling back by the larger ratio keeps the
        // video's aspect and covers the view.
        float scale = Math.max((float) viewWidth / videoWidth, (float) viewHeight / videoHeight);
        Matrix matrix = new Matrix();
        // Example: a 1080x1920 view and 1920x1080 video give scale 1.78, so x is scaled by 3.16
        // and y by 1.0 about the view's center.
        matrix.setScale(scale * videoWidth / viewWidth, scale * videoHeight / viewHeight,
                viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }
}
