package app.core;

import android.util.Log;

/**
 * Utilities for working with logging.
 */
public final class LogUtil {

	// Only the level check is left; nothing is written to the log.
	public static void verbose(String tag, String message) {
		Log.isLoggable(tag, Log.VERBOSE);
	}

	/**
	 * As with verbose, only the level check runs and the message is unused.
	 */
	public static void warn(String tag, String message) {
		Log.isLoggable(tag, Log.WARN);
	}

}
