/*
 * Applies a Bitmap transformation to a Drawable resource. transform draws the drawable into a
 * pooled Bitmap resource, runs the wrapped transformation on it, and wraps any new bitmap in a
 * lazily built BitmapDrawable resource. Equality, hash code and disk cache key all delegate to the
 * wrapped transformation, so two wrappers around equal transformations count as the same.
 * throwOnFailure chooses between throwing and returning the input unchanged when the drawable
 * cannot be turned into a Bitmap.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

public class DrawableTransformation implements ImageTransformation<Drawable> {

    public final ImageTransformation<Bitmap> bitmapTransformation;
    public final boolean throwOnFailure;

    public DrawableTransformation(ImageTransformation<Bitmap> bitmapTransformation,
            boolean throwOnFailure) {
        this.bitmapTransformation = bitmapTransformation;
        this.throwOnFailure = throwOnFailure;
    }

    public ImageTransformation<BitmapDrawable> asBitmapDrawable() {
        // Reuses this same instance for BitmapDrawable resources through an unchecked cast via the
        // raw type; no new object is created.
        return (ImageTransformation<BitmapDrawable>) (ImageTransformation) this;
    }

    public final Resource<Drawable> toDrawableResource(Context context, Resource<Bitmap> bitmapResource) {
        // LazyBitmapDrawableResource builds the BitmapDrawable only when get is called; the raw
        // cast widens its type to Resource<Drawable>.
        return (Resource<Drawable>) (Resource) LazyBitmapDrawableResource.obtain(context.getResources(), bitmapResource);
    }

    @NonNull
    @Override
    public Resource<Drawable> transform(@NonNull Context context, @NonNull Resource<Drawable> resource,
            int outWidth, int outHeight) {
        BitmapPool bitmapPool = ImageLoader.get(context).getBitmapPool();
        Drawable drawable = resource.get();
        // A null result means the drawable could not be converted, which sends control to the
        // throwOnFailure branch below.
        Resource<Bitmap> bitmapResource = BitmapTransform.convert(bitmapPool, drawable, outWidth, outHeight);
        if (bitmapResource != null) {
            Resource<Bitmap> transformed = bitmapTransformation.transform(context, bitmapResource, outWidth, outHeight);
            // If the wrapped transformation handed back the same resource, nothing changed. The
            // intermediate bitmap resource is then recycled rather than wrapped, and the original
            // drawable resource is returned.
            if (!transformed.equals(bitmapResource)) {
                return toDrawableResource(context, transformed);
            }
            transformed.recycle();
            return resource;
        } else if (throwOnFailure) {
            throw new IllegalArgumentException("Unable to convert " + drawable + " to a Bitmap");
        }
        return resource;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        bitmapTransformation.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DrawableTransformation) {
            DrawableTransformation other = (DrawableTransformation) o;
            return bitmapTransformation.equals(other.bitmapTransformation);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return bitmapTransformation.hashCode();
    }
}
