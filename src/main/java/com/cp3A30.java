package com;

import app.core.HolderFactory;

/**
 * Adds no members, so all behaviour comes from HolderFactory.
 */
public class cp3A30 extends HolderFactory {
}
