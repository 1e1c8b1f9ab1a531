/*
 * Empty subclass, so all behaviour is inherited from SccdR1Base.
 */
package com;

import app.core.SccdR1Base;

public class sccdR1 extends SccdR1Base {
}
