/*
 * Empty body, so all behaviour is inherited from ReceiverBase.
 */
package com;

import app.core.ReceiverBase;

public class cp3ReceiverSub extends ReceiverBase {

}
