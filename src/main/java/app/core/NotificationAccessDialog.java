/*
 * Dialog that asks the user to grant notification-listener access and can open the matching system
 * settings screen. initView makes the R.id.pe view open settings and then close the dialog, makes
 * R.id.g5 only close it, and sets three texts. openNotificationSettings starts activities from the
 * application rather than the activity, so each intent carries FLAG_ACTIVITY_NEW_TASK.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import color.phone.theme.videotone.hd3d.R;

import com.CP3DApp;

/**
 * 通知栏查看弹窗
 */
public class NotificationAccessDialog extends BaseDialog {

    /**
     * Set in initView from the host activity and used to start the settings activity.
     */
    public CP3DApp app;

    public NotificationAccessDialog(Activity activity) {
        super(activity, R.layout.bu);
    }

    @Override
    public void initView() {
        // The host application must be a CP3DApp; any other Application type fails this cast.
        app = (CP3DApp) activity.getApplication();

        rootView.findViewById(R.id.pe).setOnClickListener(v -> {
            openNotificationSettings();
            close();
        });

        rootView.findViewById(R.id.g5).setOnClickListener(v -> close());

        ((TextView) rootView.findViewById(R.id.sv)).setText(getText(R.string.cq));
        ((TextView) rootView.findViewById(R.id.sw)).setText(getText(R.string.cr));
        ((TextView) rootView.findViewById(R.id.pe)).setText(getText(R.string.co));
    }

    // 跳转到通知栏开启页面
    public final void openNotificationSettings() {
        try {
            // First tries the public notification-listener settings action.
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 找不到设置页时改用组件名直接打开
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$NotificationAccessSettingsActivity"));
                // The extra names the NotificationAccessSettings fragment for the Settings app. A
                // failure of this second attempt is only logged, so the click handler still closes
                // the dialog.
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                app.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
