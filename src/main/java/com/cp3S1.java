/*
 * Declares no members, so Cp3S1Base supplies every bit of behaviour.
 */
package com;

import app.core.Cp3S1Base;

public class cp3S1 extends Cp3S1Base {
}
