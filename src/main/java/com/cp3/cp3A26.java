package com.cp3;

import app.core.VideoRecordActivity;

/**
 * Adds no members, so all behaviour comes from VideoRecordActivity.
 */
public class cp3A26 extends VideoRecordActivity {
}
