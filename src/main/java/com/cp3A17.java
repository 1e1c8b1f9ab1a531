package com;

import app.core.Cp3A17Base;

/**
 * Adds no members, so all behaviour comes from Cp3A17Base.
 */
public class cp3A17 extends Cp3A17Base {
}
