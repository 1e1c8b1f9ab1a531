/*
 * Null-safe array length helpers: sizeOf reads any array's length reflectively, counting null as
 * zero, and isEmpty reuses it.
 */
package app.core;

import java.lang.reflect.Array;

public class ArrayUtils {
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static int sizeOf(Object obj) {
        if (obj == null) {
            return 0;
        }
        return Array.getLength(obj);
    }

    public static boolean isEmpty(char[] chars) {
        return sizeOf(chars) == 0;
    }
}
