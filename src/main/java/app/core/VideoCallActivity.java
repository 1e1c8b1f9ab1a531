/*
 * Full-screen call screen. refreshLayout adds window flags so it shows over the lock screen and
 * turns the screen on, creates a CallView, binds it to this activity and adds it to a container.
 * Handler messages then refresh the view, set its phone number or finish the activity. close and
 * onDestroy both release the view and null it. callView stays null until refreshLayout runs, so
 * each use checks for null first.
 */
package app.core;

import android.os.Build;
import android.os.Message;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import color.phone.theme.videotone.hd3d.R;

public class VideoCallActivity extends BaseThemeActivity
        implements CallerView.CloseListener {

    public CallView callView;
    public boolean viewAttached;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Resource ids serve as message codes; the R.id.n4 message must carry a String in msg.obj,
        // or the cast throws ClassCastException.
        switch (msg.what) {
            case R.id.lg:
                if (callView != null) callView.updateUi();
                break;
            case R.id.li:
                finish();
                break;
            case R.id.n4:
                if (callView != null)
                    callView.setPhoneNumber((String) msg.obj);
                break;
        }
    }

    @Override
    public void close() {
        try {
            // Shared call state is cleared before the view is released; any exception in these
            // steps is swallowed so finish below still runs.
            CallManager.getInstance().getState().clear();
            if (callView != null) {
                // releaseResources runs only on API 23 and up; on older versions the view is just
                // dropped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    callView.releaseResources();
                callView = null;
            }
        } catch (Exception e) {
        }
        finish();
    }

    @Override
    public void onViewShown() {
    }

    @Override
    public void onViewHidden() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because close already set callView to null, this release does not run a second time
        // after close.
        if (callView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                callView.releaseResources();
            callView = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ah;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void refreshLayout() {
        getWindow()
                .addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        WindowHelper.setStatusBar(this, false);
        callView = new CallView(this);
        callView.bindCall(this);
        FrameLayout layParent = findViewById(R.id.qa);
        layParent.addView(callView);
        // Set only after the view has been added to the container; this class never reads it.
        viewAttached = true;
    }
}
