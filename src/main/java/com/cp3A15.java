/*
 * Declares no members, so Cp3A15Base supplies every bit of behaviour.
 */
package com;

import app.core.Cp3A15Base;

public class cp3A15 extends Cp3A15Base {
}
