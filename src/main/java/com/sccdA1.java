/*
 * Empty subclass, so all behaviour is inherited from AdInterstitialActivity.
 */
package com;

import app.core.AdInterstitialActivity;

public class sccdA1 extends AdInterstitialActivity {
}
