/*
 * Turns Glide's onResourceReady into the abstract onLoaded, so subclasses write only the success
 * path; failure and clearing keep SimpleTarget's defaults.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target at the resource's original size that hands the loaded resource to onLoaded.
 */
public abstract class ImageTarget<T> extends SimpleTarget<T> {

    public abstract void onLoaded(@NonNull T resource, @Nullable Transition<? super T> transition);

    @Override
    public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
        onLoaded(resource, transition);
    }
}
