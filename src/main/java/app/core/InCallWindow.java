/*
 * Puts a CallerView into an overlay window and takes it out again; the shown flag keeps show and
 * close from adding or removing the view twice. The window fills the screen, can appear over the
 * lock screen, wakes the display and never takes focus. close releases the view, removes it, and
 * then posts R.id.lk to the app.
 */
package app.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.WindowManager;

import color.phone.theme.videotone.hd3d.R;

import com.CP3DApp;

/**
 * The call screen as an overlay window over other apps and the lock screen.
 */
public class InCallWindow {

    public WindowManager windowManager;
    public CallerView callerView;
    public boolean shown;

    public InCallWindow(Context context, String phoneNumber) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        callerView = new CallerView(context);
        callerView.setNumber(phoneNumber);
    }

    public void show() {
        if (shown) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(callerView, params);
        shown = true;
        // The theme starts only after the view is attached to the window.
        callerView.showTheme();
    }

    public void setNumber(String phoneNumber) {
        callerView.setNumber(phoneNumber);
    }

    /**
     * Takes the window down; the screen-off record (R.id.lk) follows.
     */
    public void close() {
        if (!shown) {
            return;
        }
        shown = false;
        // The view is released before it is removed from the window.
        callerView.release();
        windowManager.removeView(callerView);
        CP3DApp.getInstance().sendEmptyMessage(R.id.lk);
    }
}
