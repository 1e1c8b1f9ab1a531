/*
 * Empty subclass, so all behaviour is inherited from DebugActivity.
 */
package com;

import app.core.DebugActivity;

public class cp3A5 extends DebugActivity {
}
