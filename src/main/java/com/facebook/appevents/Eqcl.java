package com.facebook.appevents;

/**
 * Reordering these constants changes their ordinal() values.
 */
public enum Eqcl {
    SUCCESS,
    SERVER_ERROR,
    NO_CONNECTIVITY,
    UNKNOWN_ERROR
}
