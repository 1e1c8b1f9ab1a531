/*
 * A call record whose number and source are fixed at construction, while its state and time change
 * later. Time stays 0 until setTime is called. The id comes from System.nanoTime, which is not
 * wall-clock time and cannot be compared across process runs.
 */
package app.core;

/**
 * One shown call: the number, where the screen came from, its state and the time.
 */
public class CallRecord {
    public String number;
    public int source;
    public int state;
    public long time;
    /**
     * Tells a record apart when it is saved again after a change.
     */
    public long id = System.nanoTime();

    public CallRecord(String number, int source) {
        this.number = number;
        this.source = source;
    }

    public String getNumber() {
        return number;
    }

    public int getSource() {
        return source;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
