package app.core;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.List;

/**
 * Library-internal callback. The callback passed to deliver may be null.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface MessageHandler {
  public void onMessage(Filter keyPath, int frameNumber, List<Filter> keyPathResult,
      Filter currentPartialKeyPath);

  public <T> void deliver(T value, @Nullable ResultCallback<T> frameCallback);
}
