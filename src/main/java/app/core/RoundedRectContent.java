/*
 * Builds the outline of an animated rounded rectangle for a Lottie shape layer. Position, size and
 * corner-radius animations are created from the params, registered on the layer and observed. Any
 * change to them, or to a trim path, marks the cached path stale and asks the drawable to redraw.
 * getPath rebuilds the path only when it is stale: it centers the rectangle on the position, caps
 * the radius and applies the collected simultaneous trim paths. Value callbacks for the three
 * properties go to the matching animation.
 */
package app.core;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

public class RoundedRectContent implements BaseKeyframeAnimation.UpdateListener, KeyPathElementContent, PathContent {
  public final Path path = new Path();
  
  public final RectF rect = new RectF();
  
  public final String name;
  
  public final boolean hidden;
  
  public final LottieDrawable drawable;
  
  public final BaseKeyframeAnimation<?, PointF> positionAnimation;
  
  public final BaseKeyframeAnimation<?, PointF> sizeAnimation;
  
  public final BaseKeyframeAnimation<?, Float> cornerRadiusAnimation;
  
  /**
   * False whenever an animation or a trim path has changed since getPath last built the path.
   */
  public boolean pathValid;
  
  public TrimPathCollector trimPaths = new TrimPathCollector();
  
  public RoundedRectContent(LottieDrawable paramLottieDrawable, BaseLayer paramBaseLayer, RoundedRectParams paramRoundedRectParams) {
    this.name = paramRoundedRectParams.getName();
    this.hidden = paramRoundedRectParams.isHidden();
    this.drawable = paramLottieDrawable;
    this.positionAnimation = paramRoundedRectParams.getPosition().createAnimation();
    this.sizeAnimation = paramRoundedRectParams.getSize().createAnimation();
    this.cornerRadiusAnimation = paramRoundedRectParams.getCornerRadius().createAnimation();
    // Adding the animations to the layer lets it drive their progress; the listeners below then
    // call onValuesChanged.
    paramBaseLayer.addAnimation(this.positionAnimation);
    paramBaseLayer.addAnimation(this.sizeAnimation);
    paramBaseLayer.addAnimation(this.cornerRadiusAnimation);
    this.positionAnimation.addUpdateListener(this);
    this.sizeAnimation.addUpdateListener(this);
    this.cornerRadiusAnimation.addUpdateListener(this);
  }
  
  @Override
  public void onValuesChanged() {
    invalidate();
  }
  
  @Override
  public void resolveKeyPath(KeyPath paramKeyPath1, int paramInt, List<KeyPath> paramList, KeyPath paramKeyPath2) {
    // Key-path matching is handed to MathUtils.addIfMatches, with this object as the content.
    MathUtils.addIfMatches(paramKeyPath1, paramInt, paramList, paramKeyPath2, this);
  }
  
  @Override
  public <T> void addValueCallback(T paramT, @Nullable LottieValueCallback<T> paramLottieValueCallback) {
    BaseKeyframeAnimation animation;
    if (paramT == LottieProperty.RECTANGLE_SIZE) {
      animation = this.sizeAnimation;
    } else if (paramT == LottieProperty.POSITION) {
      animation = this.positionAnimation;
    } else {
      // Properties other than size, position and corner radius are ignored.
      if (paramT != LottieProperty.CORNER_RADIUS)
        return; 
      animation = this.cornerRadiusAnimation;
    } 
    animation.setValueCallback(paramLottieValueCallback);
  }
  
  @Override
  public void setContents(List<Content> paramList1, List<Content> paramList2) {
    // Only the contents before this one are scanned, and only trim paths of type SIMULTANEOUSLY
    // are collected and listened to, so their changes also mark the path stale.
    for (int i = 0; i < paramList1.size(); i++) {
      Content content = paramList1.get(i);
      if (content instanceof TrimPath) {
        TrimPath trimPath = (TrimPath)content;
        if (trimPath.getType() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
          this.trimPaths.addTrimPath(trimPath);
          trimPath.addListener(this);
        } 
      } 
    } 
  }
  
  @Override
  public Path getPath() {
    if (this.pathValid)
      return this.path; 
    this.path.reset();
    // A hidden shape returns the empty, reset path and caches it.
    if (this.hidden) {
      this.pathValid = true;
      return this.path;
    } 
    PointF size = this.sizeAnimation.getValue();
    float halfWidth = size.x / 2.0F;
    float halfHeight = size.y / 2.0F;
    float radius;
    if (this.cornerRadiusAnimation == null) {
      radius = 0.0F;
    } else {
      radius = ((FloatValueAnimation)this.cornerRadiusAnimation).getFloatValue();
    } 
    // The radius is capped at half the shorter side: size 100x40 with radius 30 gives half sizes
    // 50 and 20, so the radius becomes 20 and the short sides are fully round.
    float min = Math.min(halfWidth, halfHeight);
    if (radius > min)
      radius = min; 
    PointF position = this.positionAnimation.getValue();
    // Starts on the right edge just below the top-right corner and runs downward, so in y-down
    // screen coordinates the outline goes clockwise.
    this.path.moveTo(position.x + halfWidth, position.y - halfHeight + radius);
    this.path.lineTo(position.x + halfWidth, position.y + halfHeight - radius);
    // With radius zero the arcs are skipped and the lines meet at sharp corners.
    if (radius > 0.0F) {
      // Each corner arc uses a square of side 2r in that corner and sweeps 90 degrees, starting at
      // 0 for bottom-right, then 90, 180 and 270 for the others.
      this.rect.set(position.x + halfWidth - radius * 2.0F, position.y + halfHeight - radius * 2.0F, position.x + halfWidth, position.y + halfHeight);
      this.path.arcTo(this.rect, 0.0F, 90.0F, false);
    } 
    this.path.lineTo(position.x - halfWidth + radius, position.y + halfHeight);
    if (radius > 0.0F) {
      this.rect.set(position.x - halfWidth, position.y + halfHeight - radius * 2.0F, position.x - halfWidth + radius * 2.0F, position.y + halfHeight);
      this.path.arcTo(this.rect, 90.0F, 90.0F, false);
    } 
    this.path.lineTo(position.x - halfWidth, position.y - halfHeight + radius);
    if (radius > 0.0F) {
      this.rect.set(position.x - halfWidth, position.y - halfHeight, position.x - halfWidth + radius * 2.0F, position.y - halfHeight + radius * 2.0F);
      this.path.arcTo(this.rect, 180.0F, 90.0F, false);
    } 
    this.path.lineTo(position.x + halfWidth - radius, position.y - halfHeight);
    if (radius > 0.0F) {
      this.rect.set(position.x + halfWidth - radius * 2.0F, position.y - halfHeight, position.x + halfWidth, position.y - halfHeight + radius * 2.0F);
      this.path.arcTo(this.rect, 270.0F, 90.0F, false);
    } 
    this.path.close();
    // Trim paths are applied to the finished outline before it is cached.
    this.trimPaths.apply(this.path);
    this.pathValid = true;
    return this.path;
  }
  
  public final void invalidate() {
    this.pathValid = false;
    // invalidateSelf schedules a redraw, during which getPath rebuilds the outline.
    this.drawable.invalidateSelf();
  }
  
  @Override
  public String getName() {
    return this.name;
  }
}
