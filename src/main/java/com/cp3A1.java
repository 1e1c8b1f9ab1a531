package com;

import app.core.Cp3A1Base;

/**
 * Adds no members, so all behaviour comes from Cp3A1Base.
 */
public class cp3A1 extends Cp3A1Base {
}
