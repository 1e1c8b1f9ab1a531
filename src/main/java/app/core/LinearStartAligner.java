/*
 * Supplies the two start-edge positions used to align RecyclerView items: the item's decorated
 * start and the container's start after padding. Both are measured along the given
 * OrientationHelper's axis, so a caller can take their difference as a scroll offset.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;

public final class LinearStartAligner implements LinearAligner {

  @Override
  public int getItemStart(View targetView, OrientationHelper helper) {
    NullChecks.checkParameterNotNull(targetView, "targetView");
    NullChecks.checkParameterNotNull(helper, "helper");
    return helper.getDecoratedStart(targetView);
  }

  @Override
  public int getContainerStart(OrientationHelper helper) {
    NullChecks.checkParameterNotNull(helper, "helper");
    return helper.getStartAfterPadding();
  }
}
