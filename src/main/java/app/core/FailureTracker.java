/*
 * Keeps a time-ordered list of recent failure codes. It reports when a new code is at least 3
 * below any code kept from the last ten minutes. getInstance creates one shared tracker lazily
 * with double-checked locking. recordFailure is the only method that changes the list, and it
 * takes no lock.
 */
package app.core;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedList;

public class FailureTracker {
    public static FailureTracker instance;
    public LinkedList<FailureRecord> failures;

    public FailureTracker() {
        new ArrayList<>();
        new ArrayList<>();
        failures = new LinkedList<FailureRecord>();
    }

    /**
     * Returns the shared FailureTracker instance
     *
     */
    public static FailureTracker getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from each creating a tracker.
        if (instance==null){
            synchronized (FailureTracker.class){
                if (instance==null){
                    instance = new FailureTracker();
                }
            }
        }
        return instance;
    }

    /**
     *record occurred failure, if the failure rate is up to the threshold, this will clear the records and return true
     * @param  failure  the detail failure
     */
    public boolean recordFailure(MaskStore failure){

        int currentFailureCode = failure.getCode();
        if (failures.isEmpty()){
            failures.add(new FailureRecord(currentFailureCode,SystemClock.elapsedRealtime()));
        }else if(currentFailureCode!=failures.getLast().code){
            long currentTime = SystemClock.elapsedRealtime();
            // Records older than 600000 ms, which is ten minutes, are dropped from the head; the
            // list stays in time order because records are only appended.
            while(!failures.isEmpty() && currentTime-failures.getFirst().timestamp>600000L){
                failures.removeFirst();

            }
            boolean failureRateOverload = false;
            for (FailureRecord record:failures){
                // Example: with kept codes 5 and 7 and a new code of 4, 7 - 4 = 3, so the list is
                // cleared, the new record becomes its only entry and true is returned.
                if(record.code-currentFailureCode>=3){
                    failureRateOverload = true;
                    failures.clear();
                    break;
                }
            }
            failures.add(new FailureRecord(failure.getCode(),currentTime));
            return failureRateOverload;
        }
        return false;
    }


    /**
     * Holds one failure code and the SystemClock.elapsedRealtime time it was recorded, in
     * milliseconds since boot.
     */
    public class FailureRecord {
        public FailureRecord(int code,long timestamp){
            this.code = code;
            this.timestamp = timestamp;
        }
        /**
         * the failure code
         * @see MaskStore
         */
        public int code;

        /**
         * the failure timestamp
         */
        public long timestamp;
    }
}
