/*
 * Lets a bitmap transformation apply to an animated GIF. transform wraps the drawable's first
 * frame in a pooled bitmap resource, runs the wrapped transformation on it, and installs both the
 * transformation and its output frame on the GifDrawable. The disk cache key, equals and hashCode
 * all delegate to the wrapped transformation, so cached results line up with that bitmap
 * transformation.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Applies a bitmap transformation to the drawable's first frame and hands the result to the
 * drawable for its frames. The same resource is returned.
 */
public class GifDrawableTransformation implements ImageTransformation<GifDrawable> {
  public final ImageTransformation<Bitmap> bitmapTransformation;
  
  public GifDrawableTransformation(ImageTransformation<Bitmap> paramImageTransformation) {
    // Rejects a null transformation at construction instead of failing later inside transform.
    Preconditions.checkNotNull(paramImageTransformation);
    this.bitmapTransformation = paramImageTransformation;
  }
  
  @Override
  @NonNull
  public Resource<GifDrawable> transform(@NonNull Context paramContext, @NonNull Resource<GifDrawable> paramResource, int paramInt1, int paramInt2) {
    GifDrawable transformableDrawable = paramResource.get();
    ImageLoader imageLoader = ImageLoader.get(paramContext);
    BitmapPool bitmapPool = imageLoader.getBitmapPool();
    Bitmap firstFrame = transformableDrawable.getFirstFrame();
    // Wrapping with the bitmap pool means recycling this wrapper returns the frame bitmap to that
    // pool.
    Resource<Bitmap> resource = new BitmapResource(firstFrame, bitmapPool);
    // paramInt1 and paramInt2 are the target width and height, passed through unchanged.
    Resource<Bitmap> transformed = this.bitmapTransformation.transform(paramContext, resource, paramInt1, paramInt2);
    // Frees the temporary first-frame wrapper only when the transformation produced a new
    // resource; otherwise it still backs the result.
    if (!resource.equals(transformed))
      resource.recycle(); 
    // Hands the drawable both the transformation and the transformed first frame.
    transformableDrawable.setFrameTransformation(this.bitmapTransformation, transformed.get());
    // The same resource comes back, now carrying the frame transformation, so the caller has no
    // second resource to manage.
    return paramResource;
  }
  
  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest paramMessageDigest) {
    // Only the wrapped transformation writes to the key, so two wrappers around equal
    // transformations share cache entries.
    this.bitmapTransformation.updateDiskCacheKey(paramMessageDigest);
  }
  
  /**
   * Equality and hashing follow the wrapped transformation, matching updateDigest, so equal
   * wrappers are treated alike.
   */
  @Override
  public boolean equals(Object paramObject) {
    if (paramObject instanceof GifDrawableTransformation) {
      GifDrawableTransformation other = (GifDrawableTransformation) paramObject;
      return this.bitmapTransformation.equals(other.bitmapTransformation);
    } 
    return false;
  }
  
  @Override
  public int hashCode() {
    return this.bitmapTransformation.hashCode();
  }
}
