/*
 * Contract with a single release method, typed by a parameter bounded by ReleasableBound.
 */
package app.core;

public interface Releasable<V extends ReleasableBound> {

    void release();
}
