/*
 * Both positions come from the same OrientationHelper, so they are measured along one axis and can
 * be compared.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;

/**
 * Where an item and its container begin along a RecyclerView's orientation, so the two can be
 * aligned.
 */
public interface LinearAligner {
    int getItemStart(View targetView, OrientationHelper helper);

    int getContainerStart(OrientationHelper helper);
}
