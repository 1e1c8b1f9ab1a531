/*
 * Mutable holder for one display string; it stays null until setText is called.
 */
package app.core;

/**
 * A figure already written out for the screen, e.g. "1.20 GB".
 */
public class TextStore {
    public String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
