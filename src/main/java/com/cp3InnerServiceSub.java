/*
 * Empty body, so all behaviour is inherited from InnerServiceBase.
 */
package com;

import app.core.InnerServiceBase;

public class cp3InnerServiceSub extends InnerServiceBase {

}
