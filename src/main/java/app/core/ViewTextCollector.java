/*
 * Gathers lowercase text from Android views and matches text by substring. collectViewTexts reads
 * one view's label, tag, content description and resource entry name. collectVisibleText walks a
 * view tree and reads the text shown on screen. The two match helpers compare such lists by
 * substring or regex.
 */
package app.core;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class ViewTextCollector {

    public static List<String> collectViewTexts(View view) {
        List<String> rawText = new ArrayList<>();

        rawText.add(ViewUtils.getLabel(view));

        // Collect tag
        Object tag = view.getTag();
        if (tag != null) {
            rawText.add(tag.toString());
        }

        // Collect content description
        if (view.getContentDescription() != null) {
            rawText.add(view.getContentDescription().toString());
        }

        // Collect resource id name
        try {
            if (view.getId() != View.NO_ID) {
                // getResourceName returns "package:type/entry", so the part after "/" is the entry
                // name. A name that splits into any other number of parts is dropped.
                String[] splitedLabel = view.getResources().getResourceName(view.getId()).split("/");
                if (splitedLabel.length == 2) {
                    rawText.add(splitedLabel[1]);
                }
            }
        } catch (Resources.NotFoundException ignored) {
        }

        List<String> collectedTexts = new ArrayList<>();
        for (String cleanText : rawText) {
            // Keeps strings of 1 to 100 characters. collectVisibleText below keeps only up to 99.
            if (!cleanText.isEmpty() && cleanText.length() <= 100) {
                collectedTexts.add(cleanText.toLowerCase());
            }
        }

        return collectedTexts;
    }

    public static boolean matchesRegex(String input, String regex) {
        // String.matches needs the whole input to match, not just part of it.
        return input.matches(regex);
    }

    public static boolean containsAnyOf(String sentence, List<String> items) {
        for (String item : items) {
            if (sentence.contains(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if any string in first contains any item of second. For example, ["login
     * button"] with ["login"] gives true. An empty list on either side gives false.
     */
    public static boolean anyContainsAny(List<String> first, List<String> second) {
        for (String item : first) {
            if (containsAnyOf(item, second)) {
                return true;
            }
        }
        return false;
    }

    public static List<String> collectVisibleText(View view) {
        List<String> collected = new ArrayList<>();

        // Exclude EditText
        if (view instanceof EditText) {
            return collected;
        }

        // Add text from TextView
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (!text.isEmpty() && text.length() < 100) {
                collected.add(text.toLowerCase());
            }
            // A TextView is a leaf here, so its children are not visited.
            return collected;
        }

        // Recursively collect text from children
        for (View child : ViewUtils.getChildren(view)) {
            collected.addAll(collectVisibleText(child));
        }

        return collected;
    }

}
