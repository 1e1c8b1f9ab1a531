/*
 * Empty subclass, so all behaviour is inherited from FinishActivity.
 */
package com;

import app.core.FinishActivity;

public class sccdA3 extends FinishActivity {
}
