package com;

import app.core.IncomingCallActivity;

/**
 * Adds no members, so all behaviour comes from IncomingCallActivity.
 */
public class cp3A17 extends IncomingCallActivity {
}
