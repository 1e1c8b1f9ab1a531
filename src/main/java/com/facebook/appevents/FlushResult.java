/*
 * Lists the four outcomes a flush can report, one constant each.
 */
package com.facebook.appevents;

/**
 * Reordering these constants changes their ordinal() values.
 */
public enum FlushResult {
    SUCCESS,
    SERVER_ERROR,
    NO_CONNECTIVITY,
    UNKNOWN_ERROR
}
