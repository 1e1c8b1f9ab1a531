/*
 * Checked exception whose message joins the source, the ad unit and the reason, for example "am
 * u1: no ad unit".
 */
package app.core;

/**
 * A channel could not start, show or drop its ad.
 */
public class AdLoadException extends Exception {

    public AdLoadException(String adUnitId, String source, String message) {
        super(source + " " + adUnitId + ": " + message);
    }
}
