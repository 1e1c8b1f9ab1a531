/*
 * A Glide target that puts each loaded Drawable straight into its ImageView; a null resource
 * clears the image.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;

public class DrawableImageViewTarget extends ImageViewTarget<Drawable> {
  public DrawableImageViewTarget(ImageView view) {
    super(view);
  }
  
  @Override
  public void setResource(@Nullable Drawable resource) {
    this.view.setImageDrawable(resource);
  }
}
