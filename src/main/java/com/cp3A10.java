/*
 * Declares no members, so MainActivity supplies every bit of behaviour.
 */
package com;

import app.core.MainActivity;

public class cp3A10 extends MainActivity {
}
