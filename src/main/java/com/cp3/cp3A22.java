/*
 * Empty subclass, so all behaviour is inherited from CustomThemePreviewActivity.
 */
package com.cp3;

import app.core.CustomThemePreviewActivity;

public class cp3A22 extends CustomThemePreviewActivity {
}
