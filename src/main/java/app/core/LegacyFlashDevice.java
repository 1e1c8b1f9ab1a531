/*
 * Drives the torch by opening the camera on first use and switching its flash mode; the camera
 * stays open across turnOff and is freed only by release.
 */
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
            // Camera.open returns null when the device has no back camera, and the device then
            // stays off.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
        }
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        on = true;
    }

    @Override
    public void turnOff() {
        if (camera != null) {
            setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        on = false;
    }

    /**
     * Needs an open camera; its callers check for one before calling.
     */
    public void setFlashMode(String mode) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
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
