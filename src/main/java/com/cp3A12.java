/*
 * Empty subclass, so all behaviour is inherited from SplashActivity.
 */
package com;

import app.core.SplashActivity;

public class cp3A12 extends SplashActivity {
}
