/*
 * Declares no members, so JobServiceBase supplies every bit of behaviour.
 */
package com;

import app.core.JobServiceBase;

public class cp3JobServiceSub extends JobServiceBase {

}
