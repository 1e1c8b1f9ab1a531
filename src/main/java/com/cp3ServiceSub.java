/*
 * Empty body, so all behaviour is inherited from ServiceBase.
 */
package com;

import app.core.ServiceBase;

public class cp3ServiceSub extends ServiceBase {

}
