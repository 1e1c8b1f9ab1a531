/*
 * Moves a view into a container as its only child, first detaching it from any current parent,
 * since Android refuses to add a view that already has one.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a view (a scene's loaded ad) in a container, in place of what the container held.
 */
public class ThemeTransition {
    public static void attach(ViewGroup container, View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view);
    }
}
