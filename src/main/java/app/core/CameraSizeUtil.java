/*
 * Filters the preview sizes down to recordable ones and scores each by how far its width/height
 * ratio lies from longSide/shortSide.
 */
package app.core;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the camera preview size for a surface: among the preview sizes that can also be recorded,
 * the one whose shape is nearest to the surface's, the larger one on a tie.
 */
public final class CameraSizeUtil {

    /**
     * Camera sizes are landscape, so the surface's long side (its height on a portrait screen)
     * comes first. When the camera reports no separate video sizes, every preview size counts.
     */
    public static Camera.Size chooseOptimalSize(List<Camera.Size> videoSizes, List<Camera.Size> previewSizes,
                                                int longSide, int shortSide) {
        List<Camera.Size> candidates = new ArrayList<>();
        for (Camera.Size size : previewSizes) {
            // Camera.Size equality compares width and height, so a preview size counts when a
            // video size of the same dimensions exists.
            if (videoSizes == null || videoSizes.contains(size)) {
                candidates.add(size);
            }
        }
        // When no preview size can be recorded, all preview sizes are used. With an empty
        // previewSizes, the result is null.
        if (candidates.isEmpty()) {
            candidates = previewSizes;
        }
        // A shortSide of 0 or less leaves target at 0, so every diff is 0 and the largest size
        // wins.
        double target = shortSide > 0 ? (double) longSide / shortSide : 0;
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : candidates) {
            double diff = target > 0 ? Math.abs((double) size.width / size.height - target) : 0;
            // Diffs within 0.001 count as equal. Example: for 1920x1080 the target is 1.778;
            // 1280x720 and 1920x1080 both give 0, so the larger 1920x1080 wins, while 1440x1080,
            // with a diff of 0.444, loses.
            if (best == null || diff < bestDiff - 0.001
                    || (Math.abs(diff - bestDiff) <= 0.001 && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
