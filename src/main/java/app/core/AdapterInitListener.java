package app.core;

import androidx.annotation.NonNull;

import com.mopub.common.AdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;

import java.util.Map;

/**
 * Interface used to notify clients of the initialization state of mediation
 * adapter networks.
 */
public interface AdapterInitListener extends OnNetworkInitializationFinishedListener {

    /**
     * Notifies the client when initialization of the mediated adapters is
     * complete.
     *
     * @param initializationStatusMap map of the mediated adapter configurations
     */
    void onAdapterConfigurationsInitialized(
            @NonNull final Map<String, AdapterConfiguration> initializationStatusMap);
}
