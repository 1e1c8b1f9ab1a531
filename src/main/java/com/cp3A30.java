package com;

import app.core.WallpaperApplyActivity;

/**
 * Adds no members, so all behaviour comes from WallpaperApplyActivity.
 */
public class cp3A30 extends WallpaperApplyActivity {
}
