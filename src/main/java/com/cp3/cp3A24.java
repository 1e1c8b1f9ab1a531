/*
 * Empty subclass, so all behaviour is inherited from PickerActivity.
 */
package com.cp3;

import app.core.PickerActivity;

public class cp3A24 extends PickerActivity {
}
