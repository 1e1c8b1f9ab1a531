/*
 * Pairs a list of items of any type with one numeric value.
 */
package app.core;

import java.util.List;

/**
 * A list of items with a value, as StoreHolder builds it.
 */
public class RingBanner {
    public List<?> items;
    public double value;

    public RingBanner(List<?> items, double value) {
        this.items = items;
        this.value = value;
    }
}
