/*
 * gyro and dt start at 1 and offset starts at 0. The resources list starts empty and grows in the
 * order addResource is called, which is the layer order. The setters change the values in place,
 * and getResources returns the live list, so callers can add to it directly.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * What a "3d" theme draws: its layer pictures, front to back, and how they move with the tilt.
 */
public class RenderParams {

    /**
     * Each layer as {assetDir, path}: an empty assetDir means a file path, else an asset in that
     * folder of the app.
     */
    public final List<String[]> resources = new ArrayList<>();
    public float gyro = 1f;
    public int offset;
    public float dt = 1f;

    /**
     * Layer n of the built-in theme, shipped in the assets.
     */
    public void addResource(int index) {
        // Example: addResource(2) adds {"preview_res", "2"}.
        addResource("preview_res", String.valueOf(index));
    }

    public void addResource(String assetDir, String path) {
        resources.add(new String[]{assetDir, path});
    }

    public List<String[]> getResources() {
        return resources;
    }

    public float getGyro() {
        return gyro;
    }

    public void setGyro(float gyro) {
        this.gyro = gyro;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public float getDt() {
        return dt;
    }

    public void setDt(float dt) {
        this.dt = dt;
    }
}
