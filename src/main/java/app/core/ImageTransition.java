package app.core;

import com.bumptech.glide.request.transition.Transition;

/**
 * Glide's {@link Transition}: how a new resource replaces the one shown.
 */
public interface ImageTransition<R> extends Transition<R> {
}
