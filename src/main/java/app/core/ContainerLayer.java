/*
 * Lottie layer that draws its model's shapes through a single ContentGroup. Bounds are computed by
 * the base layer and then by the group, while drawing and key-path resolution go straight to the
 * group.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.content.ShapeGroup;

import java.util.Collections;
import java.util.List;

public class ContainerLayer extends BaseLayer {

    public final ContentGroup container;
    public ContainerLayer(LottieDrawable lottieDrawable, LayerModel layerModel) {
        super(lottieDrawable, layerModel);
        // All shapes are wrapped in one non-hidden ShapeGroup named __container. The two empty
        // lists passed to setContents give the group no surrounding contents.
        ShapeGroup shapeGroup = new ShapeGroup("__container", layerModel.getShapes(), false);
        container = new ContentGroup(lottieDrawable, this, shapeGroup);
        container.setContents(Collections.<Content>emptyList(), Collections.<Content>emptyList());
    }

    @Override
    public void updateBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        // The base update runs first; the group then measures into the same outBounds using
        // boundsMatrix.
        super.updateBounds(outBounds, parentMatrix, applyParents);
        container.updateBounds(outBounds, boundsMatrix, applyParents);
    }

    @Override
    public void drawLayer(@NonNull Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        container.draw(canvas, parentMatrix, parentAlpha);
    }

    @Override
    public void resolveChildKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        container.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
    }

}
