package app.core;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * Interface for logging events and setting user properties.
 */
public interface EventLogger {

  /**
   * Sets a user property.
   *
   * @param origin        the origin of the property
   * @param name          the name of the property to set
   * @param value         the value to set the given property to
   */
  @KeepForSdk
  public void setUserProperty(@NonNull String origin, @NonNull String name, Object value);

  /**
   * This method takes an event name and a bundle of event parameters and logs the event.
   *
   * @param origin        the origin of the event
   * @param name          the name of the event to log
   * @param params        the params of the event to log
   */
  @KeepForSdk
  public void logEvent(@NonNull String origin, @NonNull String name, Bundle params);
}
