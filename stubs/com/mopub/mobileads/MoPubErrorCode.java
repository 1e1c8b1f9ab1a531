// Stand-in for the MoPub SDK (not served): why a banner or interstitial could not be loaded.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_CONNECTION("No internet connection detected."),
    MISSING_AD_UNIT_ID("Unable to serve ad due to missing or empty ad unit ID.");

    private final String message;

    MoPubErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
