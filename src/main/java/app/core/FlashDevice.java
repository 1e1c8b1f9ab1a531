/*
 * The contract for a torch controller: report whether the torch is lit, switch it on and off, and
 * let the caller handle camera2 access errors.
 */
package app.core;

import android.hardware.camera2.CameraAccessException;

/**
 * The camera's flash used as a torch.
 */
public interface FlashDevice {

    boolean isOn();

    void turnOn() throws CameraAccessException;

    void turnOff() throws CameraAccessException;

    /**
     * Lets go of the camera; a later turnOn takes it again.
     */
    void release();
}
