package com.cp3;

import app.core.Cp3A26Base;

/**
 * Adds no members, so all behaviour comes from Cp3A26Base.
 */
public class cp3A26 extends Cp3A26Base {
}
