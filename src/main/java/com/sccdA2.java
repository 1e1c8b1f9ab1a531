/*
 * Declares no members, so NativeAdActivity supplies every bit of behaviour.
 */
package com;

import app.core.NativeAdActivity;

public class sccdA2 extends NativeAdActivity {
}
