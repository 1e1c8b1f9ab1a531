/*
 * Gives call-screen views the app through CP3DApp.getInstance rather than through the view's own
 * context, which may be an activity.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.CP3DApp;

/**
 * Base of the in-call screen's view: holds the app.
 */
public class BaseCallView extends FrameLayout {

    public CP3DApp app;

    public BaseCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        app = CP3DApp.getInstance();
    }
}
