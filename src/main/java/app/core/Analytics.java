/*
 * Sends analytics events as messages on the context's bus rather than calling a tracker directly.
 * track always uses the GA-report message id, while report lets the caller choose the id.
 */
package app.core;

import android.os.Message;

/**
 * Reports an analytics event through the app's message bus: the message carries a CallMessage,
 * which CP3DApp.handleCallMessage logs.
 */
public final class Analytics {

    public static void track(ResourceContext context, String category, String action, String label) {
        report(context, ViewIds.msg_caller_ga_report, category, action, label);
    }

    public static void report(ResourceContext context, int what, String category, String action, String label) {
        Message message = Message.obtain();
        message.what = what;
        // Every event sent this way carries the value -1 and the ad flag false.
        message.obj = new CallMessage(category, action, label, -1, false);
        context.sendMessage(message);
    }
}
