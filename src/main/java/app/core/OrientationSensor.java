/*
 * Turns rotation-vector sensor events into azimuth, pitch and roll for one listener. start
 * registers the listener with a sampling period derived from rate, and stop unregisters it. Each
 * event is converted to a rotation matrix and then to orientation angles, which are handed on in
 * one reused array.
 */
package app.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports the device orientation (azimuth, pitch, roll in radians) from the rotation vector
 * sensor, rate times a second.
 */
public class OrientationSensor implements SensorEventListener {

    public interface SensorListener {
        void onSensorChanged(float[] orientations);
    }

    public final SensorManager sensorManager;
    public final Sensor sensor;
    public final SensorListener listener;
    public final int rate;
    public final float[] rotationMatrix = new float[9];
    /**
     * The listener gets this same array on every event, so it must copy the values to keep them
     * past the call.
     */
    public final float[] orientations = new float[3];
    public boolean registered;

    public OrientationSensor(Context context, SensorListener listener, int rate) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // When the manager or the sensor is missing, sensor stays null and start does nothing.
        this.sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        this.listener = listener;
        this.rate = rate;
    }

    public void start() {
        if (!registered && sensor != null) {
            // The period is in microseconds: rate 50 gives 1000000 / 50 = 20000. rate must not be
            // 0, because the division would throw. registered keeps the result of
            // registerListener, so after a failed registration a later start tries again.
            registered = sensorManager.registerListener(this, sensor, 1000000 / rate);
        }
    }

    public void stop() {
        if (registered) {
            sensorManager.unregisterListener(this);
            registered = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        SensorManager.getOrientation(rotationMatrix, orientations);
        listener.onSensorChanged(orientations);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
