/*
 * Stands in the shape tree with only a name. The constructor keeps the model's name and ignores
 * the drawable and layer, while setContents, updateBounds and draw do nothing. resolveKeyPath adds
 * a key path when one ends at this name.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.content.ShapeGroup;

import java.util.List;

/**
 * The named group that holds a layer's shapes. Lottie turns shape models into drawable contents
 * only for its own layers, inside its package, so this group has no child contents: it draws
 * nothing, adds nothing to the bounds, and is found by key paths under its name.
 */
public class ContentGroup {
    public final String name;

    public ContentGroup(LottieDrawable drawable, BaseLayer layer, ShapeGroup model) {
        this.name = model.getName();
    }

    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    }

    public void updateBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
    }

    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    }

    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        // Both tests use the same depth. Example: a key path made of just this group's name, at
        // depth 0, matches and fully resolves, so the current partial path plus the name is added.
        // A path that goes deeper into the group fails fullyResolvesTo and adds nothing.
        if (keyPath.matches(name, depth) && keyPath.fullyResolvesTo(name, depth)) {
            accumulator.add(currentPartialKeyPath.addKey(name));
        }
    }
}
