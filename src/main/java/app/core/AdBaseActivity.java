/*
 * Abstract base of a full-screen ad page: subclasses supply closeAd and call initView to hide the
 * status bar.
 */
package app.core;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Base of the page that shows a scene's ready-made ad view (banner, web page) full screen.
 */
public abstract class AdBaseActivity extends Activity {
    /**
     * The scene whose ad the page is showing.
     */
    public StepType sceneType;

    public abstract void closeAd();

    public void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
