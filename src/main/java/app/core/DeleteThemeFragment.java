/*
 * Shows a dialog fragment with yes and no buttons. No only closes it. Yes closes it and then asks
 * the hosting CustomThemePreviewActivity to delete its theme.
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
 * Asks before the custom preview deletes its theme; yes deletes it (deleteTheme), no keeps it.
 */
public class DeleteThemeFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_delete_theme, container, false);
        view.findViewById(ViewIds.tv_no).setOnClickListener(v -> dismiss());
        // The host must be a CustomThemePreviewActivity, or the cast below throws
        // ClassCastException when yes is tapped. Dismissing comes first, so the dialog is already
        // closing while deleteTheme runs.
        view.findViewById(ViewIds.tv_yes).setOnClickListener(v -> {
            dismiss();
            ((CustomThemePreviewActivity) requireActivity()).deleteTheme();
        });
        return view;
    }
}
