/*
 * Empty subclass, so all behaviour is inherited from ThemeContactsActivity.
 */
package com;

import app.core.ThemeContactsActivity;

public class cp3A18 extends ThemeContactsActivity {
}
