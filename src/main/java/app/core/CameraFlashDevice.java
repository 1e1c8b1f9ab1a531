package app.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

/**
 * Flash through the old Camera API (Android L): the torch needs a running preview, here into an
 * unseen SurfaceTexture.
 */
@SuppressWarnings("deprecation")
public class CameraFlashDevice implements FlashDevice {

    public Camera camera;
    public SurfaceTexture previewTexture;
    public boolean on;

    public CameraFlashDevice(Context context) {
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
            previewTexture = new SurfaceTexture(0);
            try {
                camera.setPreviewTexture(previewTexture);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        camera.startPreview();
        on = true;
    }

    @Override
    public void turnOff() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.stopPreview();
        }
        on = false;
    }

    @Override
    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
        on = false;
    }
}
