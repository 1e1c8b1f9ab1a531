/*
 * Marker interface: a Collection that declares no members beyond those of Collection.
 */
package app.core;

import java.util.Collection;

public interface ElementCollection<E> extends Collection<E> {
}
