/*
 * Declares no members, so Cp3A13Base supplies every bit of behaviour.
 */
package com;

import app.core.Cp3A13Base;

public class cp3A13 extends Cp3A13Base {
}
