/*
 * Declares no members, so SccdA4Base supplies every bit of behaviour.
 */
package com;

import app.core.SccdA4Base;

public class sccdA4 extends SccdA4Base {
}
