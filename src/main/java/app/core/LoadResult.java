/*
 * A mutable result whose code starts at -1, so it does not count as a success until a code of 0 is
 * set.
 */
package app.core;

/**
 * The result of a request: its result code (0 is success) and the data it brought.
 */
public class LoadResult {
    public int code = -1;
    public Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
