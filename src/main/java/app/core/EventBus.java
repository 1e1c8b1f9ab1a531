/*
 * Delivers events to handlers registered for the event's exact class, running each handler on the
 * executor given when it subscribed. Published events are queued until dispatchPendingEvents is
 * called. That call replays the queue and switches the bus to direct delivery for good. The type
 * map and the queue are guarded by the bus's own monitor.
 */
package app.core;

import androidx.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class EventBus implements Subscriber, Publisher {
  /**
   * Keyed by the exact class from event.getType(), with no lookup of supertypes. The inner maps
   * are concurrent, so their entry sets can be iterated outside the lock.
   */
  @GuardedBy("this")
  public final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> subscribersByType =
      new HashMap<>();

  /**
   * While this is non-null, delivery is deferred. It is set to null once and never created again.
   */
  @GuardedBy("this")
  public Queue<Event<?>> pendingEvents = new ArrayDeque<>();

  public final Executor defaultExecutor;

  public EventBus(Executor defaultExecutor) {
    this.defaultExecutor = defaultExecutor;
  }

  public static void notifySubscriber(final Map.Entry<EventHandler<Object>, Executor> listener,
                                      final Event<?> event) {
    ((EventHandler) listener.getKey()).handle(event);
  }

  /**
   * Returns all subscribers for the event's type.
   */
  public final synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getSubscribers(
      Event<?> event) {
    Map<EventHandler<Object>, Executor> subscribers = subscribersByType.get(event.getType());

    return subscribers == null
        ? Collections.<Map.Entry<EventHandler<Object>, Executor>>emptySet()
        : subscribers.entrySet();
  }

  public void dispatchPendingEvents() {
    Queue<Event<?>> pendingEvents = null;
    // The queue is taken and the field nulled under the lock, so the publish calls below deliver
    // directly instead of queueing again.
    synchronized (this) {
      if (this.pendingEvents != null) {
        pendingEvents = this.pendingEvents;
        this.pendingEvents = null;
      }
    }

    if (pendingEvents != null) {
      for (Event<?> event : pendingEvents) {
        publish(event);
      }
    }
  }

  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    subscribe(type, this.defaultExecutor, handler);
  }

  @Override
  public synchronized <T> void subscribe(Class<T> type, Executor executor,
                                         EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    Preconditions.checkNotNull(executor);

    // Subscribing the same handler twice for one type keeps a single entry with the latest
    // executor.
    if (!subscribersByType.containsKey(type)) {
      subscribersByType.put(type, new ConcurrentHashMap<EventHandler<Object>, Executor>());
    }
    @SuppressWarnings("unchecked") // Safe since only handlers are stored per type.
    EventHandler<Object> safeHandler = (EventHandler<Object>) handler;

    subscribersByType.get(type).put(safeHandler, executor);
  }

  public void publish(Event<?> event) {
    Preconditions.checkNotNull(event);

    // Events are queued until pending events are dispatched
    synchronized (this) {
      if (pendingEvents != null) {
        pendingEvents.add(event);
        return;
      }
    }

    for (final Map.Entry<EventHandler<Object>, Executor> entry :
        getSubscribers(event)) {
      // Each handler runs on its own executor, so the order across handlers depends on those
      // executors.
      entry.getValue().execute(() -> notifySubscriber(entry, event));
    }
  }
}
