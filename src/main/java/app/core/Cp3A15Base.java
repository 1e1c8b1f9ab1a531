package app.core;

import android.app.Activity;

/**
 * The activity com.cp3A15: no code opens it, so it is a plain screen with nothing of its own.
 */
public class Cp3A15Base extends Activity {
}
