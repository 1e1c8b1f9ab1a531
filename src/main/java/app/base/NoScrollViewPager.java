/*
 * A ViewPager whose swiping depends on one flag. While swipeEnabled is false, touches are neither
 * intercepted nor handled, so pages change only from code.
 */
package app.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 支持禁止滑动的ViewPager
 */

public class NoScrollViewPager extends ViewPager {

    /**
     * Starts false, so a new pager ignores swipes until setEnabled(true) is called.
     */
    public boolean swipeEnabled = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isEnabled() {
        return this.swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuiting skips the pager's drag tracking, so children get the gestures instead.
        return this.swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.swipeEnabled && super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the flag is stored; super.setEnabled is not called.
        this.swipeEnabled = enabled;
    }
}
