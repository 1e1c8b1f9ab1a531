/*
 * Empty subclass, so all behaviour is inherited from SccdS1Base.
 */
package com;

import app.core.SccdS1Base;

public class sccdS1 extends SccdS1Base {
}
