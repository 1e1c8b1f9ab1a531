/*
 * A mutable event with three text fields that LoggerModule copies into the posted JSON; any field
 * left unset stays null.
 */
package app.core;

/**
 * One event as the logger module posts it to the log server.
 */
public class LoggerEvent {
    public String category;
    public String action;
    public String label;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
