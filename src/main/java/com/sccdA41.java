package com;

import app.core.DualFactoryBase;

/**
 * Adds no members, so all behaviour comes from DualFactoryBase.
 */
public class sccdA41 extends DualFactoryBase {
}
