package app.core;

/**
 * okhttp3.Call under the name the app's code uses; {@link CallFactory} is okhttp3.Call.Factory.
 */
public interface HttpCall extends okhttp3.Call {

    interface CallFactory extends okhttp3.Call.Factory {
    }
}
