package com;

import app.core.GiftActivity;

/**
 * Adds no members, so all behaviour comes from GiftActivity.
 */
public class cp3A8 extends GiftActivity {
}
