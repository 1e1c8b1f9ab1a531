/*
 * Subclasses set entrance and implement closePage; setupWindow hides the status bar by setting the
 * fullscreen window flag.
 */
package app.core;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Base of the native ad page: the scene whose ad it shows, full screen.
 */
public abstract class BaseAdActivity extends Activity {
    public StepType entrance;

    public abstract void closePage();

    public void setupWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
