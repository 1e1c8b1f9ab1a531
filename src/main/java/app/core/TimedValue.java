/*
 * Pairs a value source with its start time in milliseconds; the tag argument is accepted but not
 * stored.
 */
package app.core;

import javax.annotation.Nullable;

public final class TimedValue extends BaseValue {
  public final ValueSource value;
  public final long startTime;

  public TimedValue(@Nullable String tag, long startTimeMs, ValueSource value) {
    this.startTime = startTimeMs;
    this.value = value;
  }

  @Override public long getStartTime() {
    return startTime;
  }

  @Override public ValueSource getValue() {
    return value;
  }
}
