/*
 * Plain mutable holder for one event's fields, set once by the constructor.
 */
package app.core;

/**
 * One analytics event: its category, action, label, optional value, and whether it is an ad event.
 */
public class AnalyticsEvent {
    public String category;
    public String action;
    public String label;
    /**
     * Boxed Long, so an event without a value can carry null.
     */
    public Long value;
    public boolean ad;

    public AnalyticsEvent(String category, String action, String label, Long value, boolean ad) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
        this.ad = ad;
    }
}
