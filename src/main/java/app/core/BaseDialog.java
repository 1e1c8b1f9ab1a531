/*
 * Wraps a Dialog around one inflated layout: the constructor builds and styles the dialog, show
 * binds the views through initView and then displays it, and close dismisses it.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * A dialog over one layout: rootView is inflated at once, and initView binds it when the dialog
 * is shown.
 */
public abstract class BaseDialog {
    public Activity activity;
    public View rootView;
    public Dialog dialog;

    public BaseDialog(Activity activity, int layoutId) {
        this.activity = activity;
        // Inflated without a parent, so the root's layout width and height attributes are not
        // applied.
        rootView = LayoutInflater.from(activity).inflate(layoutId, null);
        dialog = new Dialog(activity);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout's own shape and corners show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Binds the views of rootView. Called by show, after the subclass's fields are set.
     */
    public abstract void initView();

    public void show() {
        initView();
        dialog.show();
    }

    public void close() {
        dialog.dismiss();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public String getString(int id) {
        return PinyinUtil.getFormattedString(activity, id);
    }

    public CharSequence getText(int id) {
        return activity.getText(id);
    }
}
