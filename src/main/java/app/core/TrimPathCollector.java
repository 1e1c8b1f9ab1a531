/*
 * Collects the trims of one shape and applies them to a path in place, last added first.
 */
package app.core;

import android.graphics.Path;

import com.airbnb.lottie.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The trim paths that apply to one shape, applied to its path by Lottie's own trimming.
 */
public class TrimPathCollector {
    public final List<TrimPath> trimPaths = new ArrayList<>();

    public void addTrimPath(TrimPath trimPath) {
        trimPaths.add(trimPath);
    }

    public void apply(Path path) {
        for (int i = trimPaths.size() - 1; i >= 0; i--) {
            TrimPath trimPath = trimPaths.get(i);
            if (!trimPath.hidden) {
                // Percent and degrees become fractions: start 25, end 75 and offset 90 give 0.25,
                // 0.75 and 0.25. Hidden trims are skipped.
                Utils.applyTrimPathIfNeeded(path, trimPath.start.getValue() / 100f,
                        trimPath.end.getValue() / 100f, trimPath.offset.getValue() / 360f);
            }
        }
    }
}
