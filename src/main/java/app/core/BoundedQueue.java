/*
 * An ArrayDeque that evicts from the head before inserting at the tail.
 */
package app.core;

import java.util.ArrayDeque;

/**
 * A queue that keeps at most capacity elements: adding to a full queue drops the oldest.
 */
public class BoundedQueue<E> extends ArrayDeque<E> {

    public final int capacity;

    public BoundedQueue(int capacity) {
        super(capacity);
        this.capacity = capacity;
    }

    @Override
    public boolean add(E e) {
        // add goes through offer so both paths evict. addFirst, addLast and push are not
        // overridden and do not evict.
        return offer(e);
    }

    @Override
    public boolean offer(E e) {
        // With capacity 3 holding a, b and c, offer(d) polls a and leaves b, c and d.
        while (size() >= capacity) {
            poll();
        }
        return super.offer(e);
    }
}
