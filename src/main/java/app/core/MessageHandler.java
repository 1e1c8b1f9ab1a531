package app.core;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

/**
 * Library-internal callback. The callback passed to deliver may be null.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface MessageHandler {
  public void onMessage(KeyPath keyPath, int frameNumber, List<KeyPath> keyPathResult,
      KeyPath currentPartialKeyPath);

  public <T> void deliver(T value, @Nullable LottieValueCallback<T> frameCallback);
}
