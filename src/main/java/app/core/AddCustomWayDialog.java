/*
 * Inflates the two-choice layout. Each choice dismisses the dialog and then hands off to the
 * hosting ThemeListActivity, which does the picking or the capturing.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import color.phone.theme.videotone.hd3d.R;

/**
 * Offers the two ways of making a custom theme on the theme list: a picture or video from the
 * gallery (the picker), or a video recorded with the camera.
 */
public class AddCustomWayDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_custom_way, container, false);
        // The host must be a ThemeListActivity; with any other host, a click throws
        // ClassCastException.
        view.findViewById(ViewIds.tv_local_import).setOnClickListener(v -> {
            // Dismissed before the host is called, so the dialog is not left over the screen the
            // host opens.
            dismiss();
            ((ThemeListActivity) requireActivity()).pickMedia();
        });
        view.findViewById(ViewIds.tv_diy).setOnClickListener(v -> {
            dismiss();
            ((ThemeListActivity) requireActivity()).openCaptureIfPermitted();
        });
        return view;
    }
}
