package com;

import app.core.Cp3A8Base;

/**
 * Adds no members, so all behaviour comes from Cp3A8Base.
 */
public class cp3A8 extends Cp3A8Base {
}
