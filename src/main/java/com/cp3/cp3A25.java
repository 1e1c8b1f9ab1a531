package com.cp3;

import app.core.ImportLocalThemeActivity;

/**
 * Adds no members, so all behaviour comes from ImportLocalThemeActivity.
 */
public class cp3A25 extends ImportLocalThemeActivity {
}
