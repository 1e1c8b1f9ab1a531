package com;

import app.core.Cp3A16Base;

/**
 * Adds no members, so all behaviour comes from Cp3A16Base.
 */
public class cp3A16 extends Cp3A16Base {
}
