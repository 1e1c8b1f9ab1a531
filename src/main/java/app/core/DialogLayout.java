/*
 * Wraps a layout resource id so PreviewDialogBuilder.setLayout can take it.
 */
package app.core;

/**
 * The layout that a PreviewDialog shows.
 */
public class DialogLayout {
    public int layoutId;

    public DialogLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
