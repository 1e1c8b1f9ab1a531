/*
 * Deprecated callback contract for applying settings to a GlideBuilder, given a Context.
 */
package app.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

@Deprecated
public interface LegacyInitializer {

    void initialize(@NonNull Context context, @NonNull GlideBuilder builder);
}
