/*
 * Declares no members, so Cp3A20Base supplies every bit of behaviour.
 */
package com;

import app.core.Cp3A20Base;

public class cp3A20 extends Cp3A20Base {
}
