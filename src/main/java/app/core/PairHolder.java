package app.core;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * Mutable, so hashCode changes after set(); an instance used as a hash key must not be updated
 * while stored.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PairHolder<T> {

    @Nullable
    public T first;
    @Nullable
    public T second;


    /**
     * Checks the two objects for equality by delegating to their respective {@link Object#equals(Object)} methods.
     *
     * @param a the first object
     * @param b the second object
     */
    public static boolean objectsEqual(Object a, Object b) {
        // Null-safe: two nulls are equal, and null never equals a non-null value.
        return a == b || (a != null && a.equals(b));
    }

    public void set(@Nullable T first, @Nullable T second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     *
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PairHolder)) {
            return false;
        }

        PairHolder<?> other = (PairHolder<?>) o;
        return objectsEqual(other.first, first) && objectsEqual(other.second, second);
    }

    /**
     * Returns a hash code value for the object.
     *
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // XOR of both hashes: null counts as 0, and swapping first with second gives the same
        // hash.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    /**
     * Returns a string representation of the object.
     *
     * @see Object#toString()
     */
    @Override
    public String toString() {
        return "Pair{" + String.valueOf(first) + " " + String.valueOf(second) + "}";
    }
}
