package com.cp3;

import app.core.Cp3A25Base;

/**
 * Adds no members, so all behaviour comes from Cp3A25Base.
 */
public class cp3A25 extends Cp3A25Base {
}
