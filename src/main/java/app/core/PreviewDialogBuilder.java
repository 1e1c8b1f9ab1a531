/*
 * Holds the dialog settings with their defaults: centered, cancelable, no background color and no
 * dismiss listener. Every setter returns the builder, so calls can be chained. create() reads the
 * fields as they are at that moment. A layout must be set before create, because the dialog reads
 * its id.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;

/**
 * Collects what a PreviewDialog shows and how; create() makes the dialog.
 */
public class PreviewDialogBuilder {
    /**
     * The dialog's context; it is also used to inflate the layout and to resolve the color.
     */
    public Activity activity;
    /**
     * Null until setLayout is called; a create() before that throws when the layout id is read.
     */
    public DialogLayout layout;
    /**
     * Any Gravity value; it is passed straight to the window.
     */
    public int gravity = Gravity.CENTER;
    /**
     * A color resource for the dialog's background; 0 keeps the layout's own.
     */
    public int backgroundColor;
    public boolean cancelable = true;
    public DialogInterface.OnDismissListener dismissListener;

    public PreviewDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public PreviewDialogBuilder setLayout(DialogLayout layout) {
        this.layout = layout;
        return this;
    }

    public PreviewDialogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public PreviewDialogBuilder setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public PreviewDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public PreviewDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * Each call makes a new dialog from the current settings, so one builder can make several
     * dialogs.
     */
    public PreviewDialog create() {
        return new PreviewDialog(this);
    }
}
