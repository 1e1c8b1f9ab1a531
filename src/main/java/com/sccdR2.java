/*
 * Declares no members, so SccdR2Base supplies every bit of behaviour.
 */
package com;

import app.core.SccdR2Base;

public class sccdR2 extends SccdR2Base {
}
