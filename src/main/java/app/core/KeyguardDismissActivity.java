package app.core;

import android.view.MotionEvent;
import android.view.WindowManager;

public abstract class KeyguardDismissActivity
        extends PresenterActivity<KeyguardDismissPresenter, KeyguardDismissPage> {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public KeyguardDismissPresenter createPresenter() {
        return new KeyguardDismissPresenter(this);
    }

    @Override
    public KeyguardDismissPage createPage() {
        return new KeyguardDismissPage(this);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        sendMessageDelayed(MessageIds.msg_cleaner_smart_charging_dismiss_keyguard, 500);
    }

    @Override
    public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        sendMessageDelayed(MessageIds.msg_cleaner_smart_charging_dismiss_keyguard, 100);
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        sendMessageDelayed(MessageIds.msg_cleaner_smart_charging_dismiss_keyguard, 100);
    }

    @Override
    public void handleMessage(android.os.Message msg) {

        if (msg.what == MessageIds.msg_cleaner_smart_charging_dismiss_keyguard) {
            if (!isFinishing()) {
                removeMessage(MessageIds.msg_cleaner_smart_charging_dismiss_keyguard);
                finish();
            }
        }
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        return false;
    }
}
