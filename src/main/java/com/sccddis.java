/*
 * Declares no members, so KeyguardDismissActivity supplies every bit of behaviour.
 */
package com;

import app.core.KeyguardDismissActivity;

public class sccddis extends KeyguardDismissActivity {
}
