/*
 * A bare Service whose onBind returns null.
 */
package app.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service com.cp3S1: no code starts or binds it, so it offers no binding and does no work.
 */
public class Cp3S1Base extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // With a null binder, a client binding to this service gets no interface.
        return null;
    }
}
