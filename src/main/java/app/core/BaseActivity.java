/*
 * Template for the app's screens: onCreate and the resume and pause callbacks call a fixed
 * sequence of empty hooks that subclasses override. A main-looper Handler and the ResourceContext
 * bus both feed handleMessage. The activity joins the bus only when the application is a
 * ResourceContext, and leaves it in onDestroy. Permission requests drop what is already granted
 * and split the system's answer into granted and denied lists.
 */
package app.core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import color.phone.theme.videotone.hd3d.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: sets the layout, builds it in refreshLayout, refreshes it on resume,
 * receives the app's bus messages and its own delayed messages in handleMessage, and asks for
 * permissions with the answer in onPermissionGranted and onPermissionDenied.
 */
public class BaseActivity<T extends AppContextHolder> extends AppCompatActivity
        implements ResourceContext.MessageListener, PermissionHelper.PermissionCallback {
    /**
     * Default request code for the one-argument askPermissions; onRequestPermissionsResult hands
     * it back unchanged to both callbacks.
     */
    public static final int PERMISSION_REQUEST = 50011;
    /**
     * The application cast to T in onCreate; null before onCreate runs.
     */
    public T context;
    public Window window;
    public boolean created;
    public boolean skipEnabled = true;
    /**
     * Every message on this handler, whether sent at once or delayed, goes first to handleMessage
     * and then to onSettingDismissed with its what, and is reported as consumed.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        handleMessage(msg);
        onSettingDismissed(msg.what);
        return true;
    });

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is assigned before initApp, so every later hook can use it.
        context = (T) getApplication();
        window = getWindow();
        initApp();
        // With the default of 0, no content view is set before refreshLayout runs.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        if (getScreenTitle() != null) {
            setTitle(getScreenTitle());
        }
        if (context instanceof ResourceContext) {
            ((ResourceContext) context).addMessageListener(this);
        }
        // Runs after setContentView, so findViewById works in refreshLayout and refreshData.
        refreshLayout();
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // These hooks run after super.onResume, so the activity is already resumed; refreshState
        // runs on every resume, including the first one after onCreate.
        onScreenResumed();
        refreshState();
        onResumeAction();
        onPageResume();
        resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        onScreenPaused();
        onPagePause();
        pause();
    }

    @Override
    public void onDestroy() {
        // Leaves the bus before super.onDestroy, so no bus message reaches a destroyed screen.
        if (context instanceof ResourceContext) {
            ((ResourceContext) context).removeMessageListener(this);
        }
        // A null token removes every pending message and callback, so messages from
        // sendMessageDelayed never fire after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Short-circuits: consumeBack is asked only when no drawer was closed, and a true from
        // either keeps the activity open.
        if (closeDrawerIfOpen() || consumeBack()) {
            return;
        }
        super.onBackPressed();
    }

    public void initApp() {
    }

    public int getLayoutId() {
        return 0;
    }

    public String getScreenTitle() {
        return null;
    }

    public void refreshLayout() {
    }

    public void refreshData() {
    }

    public void refreshState() {
    }

    public void onScreenResumed() {
    }

    public void onScreenPaused() {
    }

    public void onResumeAction() {
    }

    public void onPageResume() {
    }

    public void onPagePause() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public boolean hasActionBar() {
        return false;
    }

    public boolean closeDrawerIfOpen() {
        return false;
    }

    public boolean consumeBack() {
        return false;
    }

    public void onRequestFinished(int code) {
    }

    public void onRequestFailed(int code) {
    }

    public void onTabChangeRequested(int position) {
    }

    /**
     * Whether the screen may be left before its work is done.
     */
    public void setSkipEnabled(boolean enabled) {
        skipEnabled = enabled;
    }

    public int getBackgroundColor() {
        return 0;
    }

    public String getTitleText() {
        return getScreenTitle();
    }

    public int getTitleColorRes() {
        return android.R.color.white;
    }

    public int getHeaderIcon() {
        return androidx.appcompat.R.drawable.abc_ic_ab_back_material;
    }

    public int getMenuRes() {
        return 0;
    }

    public String getLocalizedString(int id) {
        return PinyinUtil.getFormattedString(this, id);
    }

    public void openActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    @Override
    public void handleMessage(Message msg) {
    }

    public void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public void sendMessageDelayed(int what, long delay) {
        handler.sendEmptyMessageDelayed(what, delay);
    }

    public void removeMessage(int what) {
        handler.removeMessages(what);
    }

    /**
     * A delayed message of this screen (sendMessageDelayed) has come; requestCode is its what.
     */
    public void onSettingDismissed(int requestCode) {
    }

    /**
     * The phone permissions are in place: the app listens to calls and readies the flash.
     */
    public void enableCallerFeatures() {
        // Both messages go to the application's bus, not to this screen's handler; nothing is sent
        // when the application is not a ResourceContext.
        if (context instanceof ResourceContext) {
            ((ResourceContext) context).sendEmptyMessage(R.id.m3);
            ((ResourceContext) context).sendEmptyMessage(R.id.m2);
        }
    }

    /**
     * Asks for the permissions not granted yet; the answer comes to onPermissionGranted and
     * onPermissionDenied.
     */
    public void askPermissions(String[] permissions) {
        askPermissions(permissions, PERMISSION_REQUEST);
    }

    public void askPermissions(String[] permissions, int requestCode) {
        // Keeps only the permissions not yet granted, so the system dialog never asks again for
        // one already held.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // When all are held, the granted callback runs synchronously with the full requested
            // list; an empty array also lands here, with an empty list.
            onPermissionGranted(java.util.Arrays.asList(permissions), requestCode);
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Example: asking for A and B, with A allowed and B refused, calls onPermissionGranted
        // with [A] and then onPermissionDenied with [B], both with the same request code.
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // If the request was cancelled, the arrays are empty and neither callback runs.
        if (!granted.isEmpty()) {
            onPermissionGranted(granted, requestCode);
        }
        if (!denied.isEmpty()) {
            onPermissionDenied(denied, requestCode);
        }
    }

    @Override
    public void onPermissionGranted(List<String> permissions, int requestCode) {
    }

    @Override
    public void onPermissionDenied(List<String> permissions, int requestCode) {
    }
}
