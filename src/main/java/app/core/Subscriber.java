package app.core;

import java.util.concurrent.Executor;

/**
 * Lets handlers subscribe to the events of one type, on the default executor or on their own.
 */
public interface Subscriber {
    <T> void subscribe(Class<T> type, EventHandler<? super T> handler);

    <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);
}
