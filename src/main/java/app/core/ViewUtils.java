/*
 * Static helpers that read a view's visible text and list its direct children; neither ever
 * returns null.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * What a view shows as its label, and its child views.
 */
public final class ViewUtils {

    public static String getLabel(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty text falls back to the hint, e.g. an empty field hinted "Name" gives
            // "Name"; any non-text view gives "".
            if (text == null || text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            return text == null ? "" : text.toString();
        }
        return "";
    }

    public static List<View> getChildren(View view) {
        List<View> children = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Only direct children are listed, in index order; a plain view gives an empty list.
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(group.getChildAt(i));
            }
        }
        return children;
    }
}
