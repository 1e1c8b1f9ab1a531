/*
 * A sink for log lines: each has a level, a tag, a message and an optional throwable.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogWriter
{

	/**
	 * tr is null when no exception goes with the message.
	 */
	void log(int level, @NonNull String tag, @NonNull String message,
			@Nullable Throwable tr);

}
