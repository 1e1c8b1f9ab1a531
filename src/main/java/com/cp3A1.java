package com;

import app.core.CallHistoryActivity;

/**
 * Adds no members, so all behaviour comes from CallHistoryActivity.
 */
public class cp3A1 extends CallHistoryActivity {
}
