package com;

import app.core.PremiumActivity;

/**
 * Adds no members, so all behaviour comes from PremiumActivity.
 */
public class cp3A19 extends PremiumActivity {
}
