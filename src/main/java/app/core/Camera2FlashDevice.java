/*
 * Switches the flash as a torch through CameraManager. The first camera with a flash is found once
 * and cached, turnOn and turnOff set its torch mode, and on records the last state set.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

/**
 * Flash through the torch mode of CameraManager (Android M and later); it holds no open camera.
 */
@TargetApi(Build.VERSION_CODES.M)
public class Camera2FlashDevice implements FlashDevice {

    public final CameraManager cameraManager;
    public String cameraId;
    public boolean on;

    public Camera2FlashDevice(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * The first camera that has a flash; null when none has.
     */
    public final String findCameraId() throws CameraAccessException {
        // A found id is kept. While none is found, the whole list is scanned again on each call.
        if (cameraId == null) {
            for (String id : cameraManager.getCameraIdList()) {
                Boolean hasFlash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // FLASH_INFO_AVAILABLE can be null, which counts as no flash.
                if (Boolean.TRUE.equals(hasFlash)) {
                    cameraId = id;
                    break;
                }
            }
        }
        return cameraId;
    }

    @Override
    public boolean isOn() {
        return on;
    }

    @Override
    public void turnOn() throws CameraAccessException {
        String id = findCameraId();
        if (id != null) {
            cameraManager.setTorchMode(id, true);
            // Stays false when no camera has a flash.
            on = true;
        }
    }

    @Override
    public void turnOff() throws CameraAccessException {
        String id = findCameraId();
        if (id != null) {
            cameraManager.setTorchMode(id, false);
        }
        // Cleared even when no camera was found.
        on = false;
    }

    @Override
    public void release() {
    }
}
