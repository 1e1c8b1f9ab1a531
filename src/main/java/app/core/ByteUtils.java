package app.core;

import java.nio.charset.Charset;

public final class ByteUtils {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static void throwUnchecked(Throwable throwable) {
        // sneakyThrow always throws, so the trailing throw null is never reached. It only tells
        // the compiler this method cannot complete normally.
        ByteUtils.<Error>sneakyThrow(throwable);
        throw null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        // The cast to T is erased at runtime, so checked exceptions escape without being declared.
        throw (T) t;
    }

    /**
     * Performs the same operation as {@link Arrays#equals} but considering only the range between
     * {@code aOffset} inclusive and {@code aOffset + byteCount} exclusive in {@code a} and the range
     * between {@code bOffset} inclusive and {@code bOffset + byteCount} exclusive in {@code b}.
     */
    public static boolean rangeEquals(
            byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        // There is no bounds check, so an out-of-range index throws
        // ArrayIndexOutOfBoundsException. A byteCount of 0 returns true.
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) return false;
        }
        return true;
    }

    /**
     * Throws an {@link ArrayIndexOutOfBoundsException} if the (possibly unchecked) indexes {@code
     * (offset, count)} don't specify a valid range in a string of length {@code size}.
     */
    public static void checkOffsetAndCount(long size, long offset, long count) {
        // (offset | count) is negative when either value is. Testing size - offset < count avoids
        // the overflow offset + count could hit. For example, size 10, offset 4 and count 7 fail.
        if ((offset | count) < 0 || offset > size || size - offset < count) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", size, offset, count));
        }
    }

    public static short reverseShort(short s) {
        // Masking to 16 bits first keeps sign extension out of the high byte. For example, 0x1234
        // becomes 0x3412.
        int unsignedShort = s & 0xffff;
        return (short) (((unsignedShort & 0x00ff) << 8)
                | ((unsignedShort & 0xff00) >>> 8));
    }

    /**
     * Reverses the endianness of the specified integer.
     *
     * @param i the integer to reverse
     * @return the reversed integer
     */
    public static int reverseInt(int i) {
        // Unsigned shifts keep sign bits out. For example, 0x12345678 becomes 0x78563412.
        return ((i & 0xff000000) >>> 24)
                | ((i & 0x00ff0000) >>> 8)
                | ((i & 0x0000ff00) << 8)
                | ((i & 0x000000ff) << 24);
    }
}
