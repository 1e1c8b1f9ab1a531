/*
 * Buffered line reader over an InputStream that accepts only the US_ASCII charset from
 * DiskLruCacheUtil. readLine looks for a line feed in the buffer and drops a carriage return just
 * before it. When a line runs across buffer refills, readLine collects the bytes in a growing
 * output stream. Reads and close both synchronize on the wrapped stream, and a null buf marks the
 * reader as closed. End of stream shows up as EOFException from fillBuf, including in the middle
 * of a line.
 */
package app.core;

import com.mopub.common.DiskLruCacheUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
    public byte[] buf;
    public final Charset charset;
    /**
     * Number of valid bytes in buf; pos is the next unread index, and pos >= end means the buffer
     * must be refilled.
     */
    public int end;
    public int pos;
    public final InputStream stream;

    public LineReader(InputStream stream, Charset charset) {
        this(stream, 8192, charset);
    }

    public LineReader(InputStream stream, int capacity, Charset charset) {
        if (stream == null || charset == null) {
            // Throwing null raises a NullPointerException.
            throw null;
        } else if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        } else if (charset.equals(DiskLruCacheUtil.US_ASCII)) {
            this.stream = stream;
            this.charset = charset;
            this.buf = new byte[capacity];
        } else {
            throw new IllegalArgumentException("Unsupported encoding");
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (this.stream) {
            if (this.buf != null) {
                this.buf = null;
                this.stream.close();
            }
        }
    }

    public String readLine() throws IOException {
        synchronized (this.stream) {
            if (this.buf != null) {
                if (this.pos >= this.end) {
                    fillBuf();
                }
                for (int i = this.pos; i != this.end; i++) {
                    if (this.buf[i] == 10) {
                        // A CR is stripped only when it sits in the same buffer just before the
                        // LF; the bytes "ab\r\n" at pos 0 give lineEnd 2 and the string "ab".
                        int lineEnd = (i == this.pos || this.buf[i - 1] != 13) ? i : i - 1;
                        String res = new String(this.buf, this.pos, lineEnd - this.pos, this.charset.name());
                        this.pos = i + 1;
                        return res;
                    }
                }
                // The starting capacity is the leftover byte count plus 80; the stream grows as
                // needed.
                ByteArrayOutputStream out = new ByteArrayOutputStream((this.end - this.pos) + 80) {
                    @Override
                    public String toString() {
                        // Drops one trailing CR, which covers a CR that ended one buffer while the
                        // LF starts the next.
                        int length = (this.count <= 0 || this.buf[this.count - 1] != 13) ? this.count : this.count - 1;
                        try {
                            return new String(this.buf, 0, length, LineReader.this.charset.name());
                        } catch (UnsupportedEncodingException e) {
                            throw new AssertionError(e);
                        }
                    }
                };
                while (true) {
                    out.write(this.buf, this.pos, this.end - this.pos);
                    // If fillBuf throws at end of stream, end stays at -1, so a later readLine
                    // sees pos >= end and tries to refill instead of rereading bytes already
                    // copied.
                    this.end = -1;
                    fillBuf();
                    for (int i2 = this.pos; i2 != this.end; i2++) {
                        if (this.buf[i2] == 10) {
                            // An LF at the very start of the new buffer adds nothing; the line is
                            // what out already holds.
                            if (i2 != this.pos) {
                                out.write(this.buf, this.pos, i2 - this.pos);
                            }
                            this.pos = i2 + 1;
                            return out.toString();
                        }
                    }
                }
            } else {
                throw new IOException("LineReader is closed");
            }
        }
    }


    public final void fillBuf() throws IOException {
        // A read that returns 0 bytes counts as data and sets end to 0; only -1 ends the stream.
        int result = this.stream.read(this.buf, 0, this.buf.length);
        if (result != -1) {
            this.pos = 0;
            this.end = result;
            return;
        }
        throw new EOFException();
    }

}
