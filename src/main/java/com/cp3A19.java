package com;

import app.core.Cp3A19Base;

/**
 * Adds no members, so all behaviour comes from Cp3A19Base.
 */
public class cp3A19 extends Cp3A19Base {
}
