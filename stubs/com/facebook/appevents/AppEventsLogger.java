// Stand-in for the Facebook SDK (com.facebook.appevents logger, not served): the app's context
// stopping. This stand-in keeps no queue of unsent events (the session and time-spent events are
// written to the log as they happen), so there is nothing to flush or save when it stops.
package com.facebook.appevents;

public final class AppEventsLogger {

    public static void onContextStop() {
    }
}
