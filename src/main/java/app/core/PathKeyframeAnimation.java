package app.core;

import android.graphics.Path;

import java.util.List;

public class PathKeyframeAnimation extends BaseKeyframeAnimation<BezierShape, Path> {
    public PathKeyframeAnimation(List<KeyframeValue<BezierShape>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<BezierShape, Path> createEvaluator() {
        // Each call builds a new ShapeKeyframeAnimation over the same keyframes.
        return new ShapeKeyframeAnimation(keyframes);
    }
}
