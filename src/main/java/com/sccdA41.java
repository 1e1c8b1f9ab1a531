package com;

import app.core.ChargingScreenActivity;

/**
 * Adds no members, so all behaviour comes from ChargingScreenActivity.
 */
public class sccdA41 extends ChargingScreenActivity {
}
