/*
 * Declares no members, so ThemeListActivity supplies every bit of behaviour.
 */
package com.cp3;

import app.core.ThemeListActivity;

public class cp3A23 extends ThemeListActivity {
}
