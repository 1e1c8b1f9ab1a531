/*
 * Turns a PreviewDialogBuilder's settings into a Dialog without a title. The layout is inflated
 * without a parent and set as the content. The window is stretched to full width with the
 * content's height and placed by the builder's gravity. The builder must have a layout set,
 * because its id is read here. show, dismiss and setCancelable all act on the one Dialog made in
 * the constructor.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog showing one layout, placed by its gravity over its background color. Made with
 * PreviewDialog.builder(activity); getView() is the layout's root view.
 */
public class PreviewDialog {
    public Dialog dialog;
    public View view;

    public PreviewDialog(PreviewDialogBuilder builder) {
        dialog = new Dialog(builder.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a null parent the root's own layout params are not applied; the window size set
        // below decides the width instead.
        view = LayoutInflater.from(builder.activity).inflate(builder.layout.getLayoutId(), null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // A value of 0 skips this step, so the window keeps its default background.
            if (builder.backgroundColor != 0) {
                // getColor resolves a color resource id to a color value; a raw color passed here
                // would be read as a resource id.
                window.setBackgroundDrawable(new ColorDrawable(builder.activity.getResources().getColor(builder.backgroundColor)));
            }
            window.setGravity(builder.gravity);
            // The width always fills the screen, and the height follows the layout.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCancelable(builder.cancelable);
        // A null listener leaves the dialog's dismiss handling as it is.
        if (builder.dismissListener != null) {
            dialog.setOnDismissListener(builder.dismissListener);
        }
    }

    public static PreviewDialogBuilder builder(Activity activity) {
        return new PreviewDialogBuilder(activity);
    }

    public View getView() {
        return view;
    }

    /**
     * Overrides the builder's cancelable value after the dialog has been created.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
