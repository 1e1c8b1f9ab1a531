package app.core;

public final class UserAgent {

    public static String getUserAgent() {
        return "okhttp/3.9.1";
    }
}
