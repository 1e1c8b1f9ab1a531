/*
 * Base of a composition's layers, which subclasses draw through drawLayer. updateBounds empties
 * outBounds and copies the parent matrix into boundsMatrix, so an override should call it before
 * it grows the bounds from its contents. Calling it after measuring would wipe those bounds.
 * Animations registered through addAnimation collect in one shared list.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.KeyPath;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of a composition: it keeps the animations of its contents and measures from the parent
 * matrix. Lottie's own layer cannot be extended outside its package, so the copied layers build on
 * this one.
 */
public abstract class BaseLayer {
    /**
     * Overwritten with the parent matrix on every updateBounds call, so it only holds the matrix
     * of the latest measuring pass.
     */
    public final Matrix boundsMatrix = new Matrix();
    public final LottieDrawable drawable;
    public final LayerModel layerModel;
    public final List<BaseKeyframeAnimation<?, ?>> animations = new ArrayList<>();

    public BaseLayer(LottieDrawable drawable, LayerModel layerModel) {
        this.drawable = drawable;
        this.layerModel = layerModel;
    }

    /**
     * Starts the bounds empty and takes the parent matrix as the matrix the contents are measured
     * with.
     */
    public void updateBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        outBounds.set(0, 0, 0, 0);
        boundsMatrix.set(parentMatrix);
    }

    public abstract void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha);

    /**
     * A layer with children passes the key path on to them; a plain layer has none.
     */
    public void resolveChildKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
    }

    /**
     * A null is accepted and dropped, so callers can pass an optional animation unchecked. The
     * list does not guard against adding the same animation twice.
     */
    public void addAnimation(@Nullable BaseKeyframeAnimation<?, ?> animation) {
        if (animation != null) {
            animations.add(animation);
        }
    }
}
