package app.core;

import android.content.Context;
import android.hardware.Camera;

/**
 * Flash through the old Camera API's flash mode alone (before Android L, and the fallback when no
 * other device can be made).
 */
@SuppressWarnings("deprecation")
public class LegacyFlashDevice implements FlashDevice {

    public Camera camera;
    public boolean on;

    public LegacyFlashDevice(Context context) {
    }

    @Override
    public boolean isOn() {
        return on;
    }

    @Override
    public void turnOn() {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        on = true;
    }

    @Override
    public void turnOff() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
        on = false;
    }

    @Override
    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        on = false;
    }
}
