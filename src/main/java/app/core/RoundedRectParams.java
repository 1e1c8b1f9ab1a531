/*
 * An immutable set of a rectangle's name, hidden flag and three animatable values, all fixed in
 * the constructor.
 */
package app.core;

import android.graphics.PointF;

/**
 * The model of an animated rounded rectangle: its name, centre position, size, corner radius and
 * whether it is hidden. Each value makes a fresh animation for the content that draws it.
 */
public class RoundedRectParams {

    /**
     * Implementations produce a BaseKeyframeAnimation whose values are of type A: PointF for
     * position and size, Float for the radius.
     */
    public interface AnimatableValue<A> {
        BaseKeyframeAnimation<?, A> createAnimation();
    }

    public final String name;
    public final AnimatableValue<PointF> position;
    /**
     * Width and height travel as the PointF's x and y.
     */
    public final AnimatableValue<PointF> size;
    public final AnimatableValue<Float> cornerRadius;
    public final boolean hidden;

    public RoundedRectParams(String name, AnimatableValue<PointF> position, AnimatableValue<PointF> size,
                             AnimatableValue<Float> cornerRadius, boolean hidden) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.cornerRadius = cornerRadius;
        this.hidden = hidden;
    }

    public String getName() {
        return name;
    }

    public boolean isHidden() {
        return hidden;
    }

    public AnimatableValue<PointF> getPosition() {
        return position;
    }

    public AnimatableValue<PointF> getSize() {
        return size;
    }

    public AnimatableValue<Float> getCornerRadius() {
        return cornerRadius;
    }
}
