/*
 * Empty subclass, so all behaviour is inherited from PreviewActivity.
 */
package com;

import app.core.PreviewActivity;

public class cp3A14 extends PreviewActivity {
}
