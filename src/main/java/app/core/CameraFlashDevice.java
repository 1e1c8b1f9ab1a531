/*
 * Lights the flash through the base class's Camera by starting a preview into a SurfaceTexture.
 * The preview is stopped before the base class turns the flash off, and the texture is freed after
 * the base class releases.
 */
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
public class CameraFlashDevice extends LegacyFlashDevice {
    public SurfaceTexture previewTexture;

    public CameraFlashDevice(Context context) {
        super(context);
    }

    @Override
    public void turnOn() {
        super.turnOn();
        if (camera == null) {
            return;
        }
        // The texture is made once and kept across turnOn calls until release.
        if (previewTexture == null) {
            // Texture name 0. Nothing draws its frames; they only keep the preview running.
            previewTexture = new SurfaceTexture(0);
            try {
                camera.setPreviewTexture(previewTexture);
            } catch (IOException e) {
                // A failed setPreviewTexture is only printed, and the preview is still started.
                e.printStackTrace();
            }
        }
        camera.startPreview();
    }

    @Override
    public void turnOff() {
        if (camera != null) {
            camera.stopPreview();
        }
        super.turnOff();
    }

    @Override
    public void release() {
        super.release();
        if (previewTexture != null) {
            previewTexture.release();
            // Cleared so the next turnOn builds a new texture.
            previewTexture = null;
        }
    }
}
