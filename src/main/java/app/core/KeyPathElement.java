/*
 * Lets a Lottie element join key path lookups: resolveKeyPath adds the paths it matches, from the
 * given depth on, to the accumulator, and addValueCallback overrides one of its properties.
 */
package app.core;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

/**
 * Library-internal callback. The callback passed to addValueCallback may be null.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface KeyPathElement {
  public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator,
      KeyPath currentPartialKeyPath);

  public <T> void addValueCallback(T property, @Nullable LottieValueCallback<T> callback);
}
