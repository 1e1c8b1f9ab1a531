package com;

import app.core.RewardActivity;

/**
 * Adds no members, so all behaviour comes from RewardActivity.
 */
public class cp3A16 extends RewardActivity {
}
