/*
 * Hosts a CallerView in the page's frame and drives it from app messages: R.id.lh, R.id.li and
 * R.id.lm finish the page, and R.id.n4 replaces the shown number with the message's string.
 * onDestroy releases the view and posts R.id.lk only when a view was built.
 */
package app.core;

import android.os.Message;
import android.view.WindowManager;
import android.widget.FrameLayout;

import color.phone.theme.videotone.hd3d.R;

/**
 * Full-screen call screen (com.cp3A17), shown when the app may not draw over other apps. It shows
 * the caller's theme and number and closes when the call is answered or ends.
 */
public class IncomingCallActivity extends BaseThemeActivity {

    public CallerView callerView;

    @Override
    public int getLayoutId() {
        return R.layout.ah;
    }

    @Override
    public void refreshLayout() {
        // The flags are set before the view is added, so the page can appear over the lock screen
        // and wake the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        callerView = new CallerView(this);
        // The number comes from the EXTRA6_KEY_NUMBER extra; a missing extra passes null.
        callerView.setNumber(getIntent().getStringExtra("EXTRA6_KEY_NUMBER"));
        FrameLayout layParent = findViewById(R.id.qa);
        layParent.addView(callerView);
        callerView.showTheme();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case R.id.lh:
            case R.id.li:
            case R.id.lm:
                finish();
                break;
            case R.id.n4:
                if (callerView != null)
                    callerView.setNumber((String) msg.obj);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callerView != null) {
            callerView.release();
            callerView = null;
            app.sendEmptyMessage(R.id.lk);
        }
    }
}
