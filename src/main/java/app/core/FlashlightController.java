package app.core;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Flashlight controller that picks a flash device implementation
 * depending on the Android version the app is running on.
 */
public class FlashlightController {

    /**
     * The {@link FlashDevice} that will be created and used
     * for controlling the flash, depending on the Android version that the app is being run on
     */
    public FlashDevice flashDevice;

    /**
     * The {@link FlashHandler} that alternates the flashlight on and off repeatedly
     */
    public FlashHandler handler;

    /**
     * Instantiate the FlashlightController class.
     * Upon instantiating the class, a {@link FlashDevice} object will be created depending on
     * the Android version.
     * <p>
     * If the device is running Android Marshmallow or higher, a
     * {@link Camera2FlashDevice} object will be created.
     * <p>
     * If the device is running Android Lollipop or higher and lower than Marshmallow, a
     * {@link CameraFlashDevice} object will be created.
     * <p>
     * If the device is running lower than Lollipop, a {@link LegacyFlashDevice} object will be
     * created.
     * <p>
     * <p>
     * If the device was unable to create a {@link FlashDevice} object, it will try creating a
     * {@link LegacyFlashDevice} object as a fallback.
     *
     * @param context the app context
     */
    public FlashlightController(Context context) {
        this.setupFlashDevice(context);
    }

    /**
     * Sets up the flash device based on android version
     *
     * @param context the app context
     */
    public void setupFlashDevice(@NonNull Context context) {
        try {
            int androidVersion = Build.VERSION.SDK_INT;

            if (androidVersion >= Build.VERSION_CODES.M) { // Marshmallow or higher
                flashDevice = new Camera2FlashDevice(context);
            } else if (androidVersion >= Build.VERSION_CODES.LOLLIPOP) { // Lollipop to Marshmallow
                flashDevice = new CameraFlashDevice(context);
            } else { // Lower than Lollipop
                flashDevice = new LegacyFlashDevice(context);
            }
        } catch (Exception e) {
            // If there was an issue creating a FlashDevice object, fallback to
            // the legacy flash device
            flashDevice = new LegacyFlashDevice(context);
        }
    }


    /**
     * Start the flashlight alternating on and off repeatedly.
     * <p>
     * If the flash is already running, it keeps running with its existing {@link FlashTiming}.
     */
    public void startFlashing(FlashTiming flashTiming) {
        if (handler == null) {
            handler = new FlashHandler(flashDevice, flashTiming);
            // Only the first on message is sent here. The handler then keeps alternating on its own.
            handler.sendEmptyMessage(ViewIds.msg_caller_flash_light_on);
        }
    }


    /**
     * Check whether the flashlight has been turned on or off.
     *
     * @return True if flashlight is on, false if it is off
     */
    public boolean isFlashOn() {
        return flashDevice.isOn();
    }

    public void releaseDevice() {
        if (flashDevice != null) {
            flashDevice.release();
        }
    }

    /**
     * Toggle the flashlight, by turning it on if it is off currently, or vice versa.
     *
     * @throws CameraAccessException Throws the exception thrown by the Camera API.
     */
    public void toggleFlash() throws CameraAccessException {
        // Relies on flashDevice, which the constructor always sets, including through the legacy
        // fallback.
        if (isFlashOn()) {
            turnOff();
        } else {
            turnOn();
        }
    }

    /**
     * Turn off the flashlight.
     *
     * @throws CameraAccessException Throws the exception thrown by the Camera API.
     */
    public void turnOff() throws CameraAccessException {
        // The device is released after every turnOff, even when the flash was already off.
        if (isFlashOn()) {
            flashDevice.turnOff();
        }
        releaseDevice();
    }

    /**
     * Stop the flashlight from flasing.
     */
    public void stopFlashing() {
        // Each handled message posts the opposite one, so removing both kinds ends the cycle.
        if (handler != null) {
            handler.removeMessages(ViewIds.msg_caller_flash_light_on);
            handler.removeMessages(ViewIds.msg_caller_flash_light_off);
            // Cleared so the next startFlashing builds a handler with the new timing.
            handler = null;
            try {
                // Failures while turning off are printed and ignored.
                turnOff();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turn on the flashlight.
     */
    public void turnOn() throws CameraAccessException {
        flashDevice.turnOn();
    }

    /**
     * Start the flashlight alternating on and off repeatedly, with the default {@link FlashTiming}.
     */
    public void startDefault() {
        // 80 ms on and 100 ms off give a 180 ms period, about 5.6 flashes per second.
        startFlashing(new FlashTiming(80, 100));
    }

    /**
     * An object which the duration to turn the flash on and off for.
     */
    public static class FlashTiming {

        /**
         * An int representing the duration that the flash should be turn on for in milliseconds
         */
        public int onDuration;

        /**
         * An int representing the duration that the flash should be turn off for in milliseconds
         */
        public int offDuration;

        /**
         * Instantiate and create a {@link FlashTiming} with the specified durations.
         *
         * @param onDuration  and int representing the duration that the flash should be turned on for in milliseconds
         * @param offDuration and int representing the duration that the flash should be turned off for in milliseconds
         */
        public FlashTiming(int onDuration, int offDuration) {
            this.onDuration = onDuration;
            this.offDuration = offDuration;
        }

        public int getOnDuration() {
            return onDuration;
        }

        public int getOffDuration() {
            return offDuration;
        }
    }

    /**
     * A handler that alternates the flash between turning on and off repeatedly.
     */
    public static class FlashHandler extends Handler {

        /**
         * The durations that the flash should be turned on and off for.
         */
        public FlashTiming timing;
        public FlashDevice flashDevice;

        /**
         * Instantiate and create a {@link FlashHandler} object which runs on the UI thread, with the specified
         * {@link FlashDevice} for controlling the flash, and {@link FlashTiming} for
         * specifying the duration to toggle the flash on and off for.
         *
         * @param flashDevice The {@link FlashDevice} to use for controlling the flash.
         * @param flashTiming The {@link FlashTiming} to indicate the duration to toggle the
         *                    flash on and off for.
         */
        public FlashHandler(FlashDevice flashDevice, FlashTiming flashTiming) {
            // Bound to the main looper, so flash calls run on the UI thread whoever started them.
            super(Looper.getMainLooper());

            this.timing = flashTiming;
            this.flashDevice = flashDevice;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == ViewIds.msg_caller_flash_light_on) {
                try {
                    // A failed toggle is printed, but the cycle continues.
                    this.flashDevice.turnOn();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The off message is delayed by onDuration, so the flash stays lit for that long.
                // The off branch likewise waits offDuration before the next on.
                sendEmptyMessageDelayed(ViewIds.msg_caller_flash_light_off, this.timing.getOnDuration());
            } else if (msg.what == ViewIds.msg_caller_flash_light_off) {
                try {
                    this.flashDevice.turnOff();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendEmptyMessageDelayed(ViewIds.msg_caller_flash_light_on, this.timing.getOffDuration());
            }
        }
    }
}
