/*
 * Forwards each start intent to the application, cast to ResourceContext, and declines binding.
 */
package app.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's service component: every intent it is started with goes to the application, which
 * hands it to the registered services.
 */
public class ServiceBase extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            ((ResourceContext) getApplication()).onServiceIntent(intent, flags);
        }
        // START_NOT_STICKY means a killed service is not recreated until another start arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
