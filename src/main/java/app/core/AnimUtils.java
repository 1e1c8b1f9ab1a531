/*
 * Fades, a looping pulse, status-bar padding and vertical slides. The fades and slides run through
 * ViewPropertyAnimator for 300 ms. Every slide helper calls slide and differs only in edge: four
 * use the top and four the bottom. Slide offsets come from the view's current layout, so they are
 * meaningful only after the view has been laid out.
 */
package app.core;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;

/**
 * Small view animations. In the slide members, show = true moves the view into its place, false
 * moves it out past the named edge of the screen.
 */
public class AnimUtils {

    /**
     * Milliseconds for fades and slides; pulse uses its own 1000 ms cycle.
     */
    public static final long DURATION = 300L;

    /**
     * Scales the view up and back again and again, until the returned set is cancelled or ended.
     */
    public static AnimatorSet pulse(View view) {
        // The keyframes 1, 1.1, 1 grow the view by ten percent and back in each one-second cycle.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f);
        // The repeat count goes on each child animator, since AnimatorSet has no repeat count of
        // its own.
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(1000L);
        animatorSet.start();
        return animatorSet;
    }

    public static void fadeIn(View view) {
        // Alpha is reset to 0 before the view becomes visible, so it does not flash at its old
        // alpha.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION).start();
    }

    public static void fadeOut(View view) {
        // GONE is set only when the fade ends, so the view keeps its place in the layout while it
        // fades.
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(() -> view.setVisibility(View.GONE)).start();
    }

    /**
     * Moves the view down by the status bar's height, for a screen drawn under the status bar.
     */
    public static void fitStatusBar(View view) {
        Resources resources = view.getResources();
        // Looks up the platform's dimen by name. When it is missing, id is 0 and no padding is
        // added.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? resources.getDimensionPixelSize(id) : 0;
        // Adds to the existing top padding, so a second call pads the view twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void slide(View view, boolean show, boolean viaTop) {
        // Via the top, the view moves up by its bottom, so bottom 200 gives -200 and its lower
        // edge reaches y=0. Via the bottom, it moves by root height minus top, so a root of 1920
        // and a top of 1500 give 420. Both use the untranslated layout, so a view not yet laid out
        // gets 0 and stays put.
        float hidden = viaTop ? -view.getBottom() : view.getRootView().getHeight() - view.getTop();
        // show = true always returns the view to translation 0, whatever its current offset.
        view.animate().translationY(show ? 0f : hidden).setDuration(DURATION).start();
    }

    public static void slideInTop(View view, boolean show) {
        slide(view, show, true);
    }

    public static void slideOutTop(View view, boolean show) {
        slide(view, show, true);
    }

    public static void animateFromTop(View view, boolean show) {
        slide(view, show, true);
    }

    public static void animateToTop(View view, boolean show) {
        slide(view, show, true);
    }

    public static void slideVertical(View view, boolean show) {
        slide(view, show, false);
    }

    public static void slideVerticalReverse(View view, boolean show) {
        slide(view, show, false);
    }

    public static void animateFromBottom(View view, boolean show) {
        slide(view, show, false);
    }

    public static void animateToBottom(View view, boolean show) {
        slide(view, show, false);
    }
}
