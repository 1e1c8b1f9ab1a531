// Stand-in for the MoPub SDK (not served): why a native ad could not be loaded.
package com.mopub.nativeads;

public enum NativeErrorCode {
    INVALID_REQUEST_URL("Invalid request url."),
    CONNECTION_ERROR("Network is unavailable."),
    NATIVE_RENDERER_CONFIGURATION_ERROR("A required renderer was not registered for the CustomEventNative.");

    private final String message;

    NativeErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
