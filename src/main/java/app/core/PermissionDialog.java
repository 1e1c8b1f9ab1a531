/*
 * Dialog listing five permission groups (phone, media, notification access, special access,
 * storage), each with a title, a description, a request button and a check icon.
 * refreshPermissionState reads the current grant state, swaps each button and icon to match, wires
 * the buttons to onClick and fills in localized text. It runs when the view is created and again
 * after every runtime permission result. Tapping a runtime group's button asks the system for that
 * group's permissions and keeps the dialog open. The notification and special-access buttons open
 * a separate sheet and then dismiss this dialog.
 */
package app.core;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import color.phone.theme.videotone.hd3d.R;

import com.CP3DApp;

public class PermissionDialog extends BaseDialogFragment<CP3DApp> implements View.OnClickListener {
    public final void refreshPermissionState(View view) {
        // A detached fragment has no context, so the whole refresh is skipped and the views keep
        // their previous state.
        if (getContext() == null) {
            return;
        }
        // A group counts as granted only when every one of its
        // permissions is granted.
        boolean phoneGranted = ContextCompat.checkSelfPermission(getContext(), "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED;
        // The media group includes both storage permissions, so it can never show as granted while
        // the storage group does not.
        boolean mediaGranted = ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
        boolean notificationGranted = isNotificationListenerEnabled();
        // Special access comes from AccessChecker, not from a runtime permission check.
        boolean accessGranted = AccessChecker.hasSpecialAccess(getContext());
        boolean storageGranted = ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        TextView phoneText = view.findViewById(R.id.tu);
        ImageView phoneIcon = view.findViewById(R.id.g6);
        TextView mediaText = view.findViewById(R.id.tv);
        ImageView mediaIcon = view.findViewById(R.id.g7);
        TextView notificationText = view.findViewById(R.id.tw);
        ImageView notificationIcon = view.findViewById(R.id.g8);
        TextView accessText = view.findViewById(R.id.tx);
        ImageView accessIcon = view.findViewById(R.id.g9);
        TextView storageText = view.findViewById(R.id.ty);
        ImageView storageIcon = view.findViewById(R.id.g_);
        // A granted permission hides its request button and shows its check icon.
        phoneText.setVisibility(phoneGranted ? View.INVISIBLE : View.VISIBLE);
        mediaText.setVisibility(mediaGranted ? View.INVISIBLE : View.VISIBLE);
        notificationText.setVisibility(notificationGranted ? View.INVISIBLE : View.VISIBLE);
        accessText.setVisibility(accessGranted ? View.INVISIBLE : View.VISIBLE);
        storageText.setVisibility(storageGranted ? View.INVISIBLE : View.VISIBLE);
        phoneIcon.setVisibility(phoneGranted ? View.VISIBLE : View.INVISIBLE);
        mediaIcon.setVisibility(mediaGranted ? View.VISIBLE : View.INVISIBLE);
        notificationIcon.setVisibility(notificationGranted ? View.VISIBLE : View.INVISIBLE);
        accessIcon.setVisibility(accessGranted ? View.VISIBLE : View.INVISIBLE);
        storageIcon.setVisibility(storageGranted ? View.VISIBLE : View.INVISIBLE);
        // Listeners are attached on every refresh; setting the same listener again just replaces
        // it.
        phoneText.setOnClickListener(this);
        mediaText.setOnClickListener(this);
        notificationText.setOnClickListener(this);
        accessText.setOnClickListener(this);
        storageText.setOnClickListener(this);
        TextView phoneTitle = view.findViewById(R.id.vc);
        TextView mediaTitle = view.findViewById(R.id.vd);
        TextView notificationTitle = view.findViewById(R.id.ve);
        TextView accessTitle = view.findViewById(R.id.vf);
        TextView storageTitle = view.findViewById(R.id.vg);
        TextView phoneDescription = view.findViewById(R.id.u2);
        TextView mediaDescription = view.findViewById(R.id.u3);
        TextView notificationDescription = view.findViewById(R.id.u4);
        TextView accessDescription = view.findViewById(R.id.u5);
        TextView storageDescription = view.findViewById(R.id.u6);
        // Titles and descriptions are set in code through getLocalizedString instead of by the
        // layout, so they pick up its formatting on every refresh.
        phoneTitle.setText(getLocalizedString(R.string.d5));
        mediaTitle.setText(getLocalizedString(R.string.d6));
        notificationTitle.setText(getLocalizedString(R.string.d7));
        accessTitle.setText(getLocalizedString(R.string.d8));
        storageTitle.setText(getLocalizedString(R.string.d9));
        phoneDescription.setText(getLocalizedString(R.string.d0));
        mediaDescription.setText(getLocalizedString(R.string.d1));
        notificationDescription.setText(getLocalizedString(R.string.d2));
        accessDescription.setText(getLocalizedString(R.string.d3));
        storageDescription.setText(getLocalizedString(R.string.d4));
    }

    public final boolean isNotificationListenerEnabled() {
        String packageName = getContext().getApplicationContext().getPackageName();
        // The secure setting holds the enabled listener components as one string, and the package
        // name is looked for as a substring of it; a missing setting counts as disabled.
        String string = Settings.Secure.getString(getContext().getContentResolver(), "enabled_notification_listeners");
        return string != null ? string.contains(packageName) : false;
    }

    public String getLocalizedString(int id) {
        // Returns whatever PinyinUtil.getFormattedString yields for the current context and
        // resource id.
        return PinyinUtil.getFormattedString(getContext(), id);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The dialog has no title. The window is given a transparent background.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // When a container is passed, the inflater attaches the layout to it and returns the
        // container.
        return layoutInflater.inflate(R.layout.c4, viewGroup);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Grant state is first drawn here, once the layout exists.
        refreshPermissionState(view);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every result, whatever its request code, redraws the current view so that newly granted
        // groups switch to their check icon.
        refreshPermissionState(getView());
    }

    @Override
    public void onResume() {
        // Only delegates, so grant changes made in system settings are not redrawn at this point;
        // they show only after a permission result.
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // The three runtime groups share request code 50010 and return early so the dialog stays
        // open behind the system prompt; the two access sheets break out and reach dismiss.
        switch (view.getId()) {
            case R.id.tu:
                // Phone group: phone state, calling and contacts, the same three permissions that
                // refreshPermissionState checks.
                requestPermissions(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE", "android.permission.READ_CONTACTS"}, 50010);
                return;
            case R.id.tv:
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.CAMERA"}, 50010);
                return;
            case R.id.tw:
                showNotificationAccessSheet();
                break;
            case R.id.tx:
                showOverlaySheet();
                break;
            case R.id.ty:
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 50010);
                return;
            default:
                return;
        }
        dismiss();
    }

    public final void showNotificationAccessSheet() {
        // Opens NotificationAccessDialog on the hosting activity; onClick dismisses this dialog
        // right afterwards.
        new NotificationAccessDialog(getActivity()).show();
    }

    public final void showOverlaySheet() {
        if (AccessChecker.hasSpecialAccess(getContext())) {
            // When overlay access is already granted, no sheet opens, but onClick still dismisses
            // the dialog.
            return;
        }
        new PermissionRationaleDialog(getActivity()).show();
    }
}
