/*
 * A single callback with no arguments, for code that reacts to an opened link.
 */
package app.core;

/**
 * Told when a link has been sent out of the page.
 */
public interface LinkOpenListener {
    void onLinkOpened();
}
