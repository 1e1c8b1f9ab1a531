/*
 * Builds a dialog on BaseDialog with layout R.layout.bu. initView makes the view pe open the
 * overlay permission page for this package and then close the dialog, makes g5 only close it, and
 * sets three texts from string resources.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import color.phone.theme.videotone.hd3d.R;

/**
 * Tells why the app draws over other apps and opens the system page that grants it.
 */
public class PermissionRationaleDialog extends BaseDialog {

    public PermissionRationaleDialog(Activity activity) {
        super(activity, R.layout.bu);
    }

    @Override
    public void initView() {
        rootView.findViewById(R.id.pe).setOnClickListener(v -> {
            openOverlaySettings();
            // The dialog closes right after the settings page starts, so it is gone when the user
            // comes back.
            close();
        });
        rootView.findViewById(R.id.g5).setOnClickListener(v -> close());

        ((TextView) rootView.findViewById(R.id.sv)).setText(getString(R.string.d8));
        ((TextView) rootView.findViewById(R.id.sw)).setText(getString(R.string.d3));
        ((TextView) rootView.findViewById(R.id.pe)).setText(getString(R.string.co));
    }

    public final void openOverlaySettings() {
        // The package: URI opens the settings page on this app's own entry instead of the list of
        // all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
