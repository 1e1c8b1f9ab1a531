package app.core;

import android.app.Activity;

/**
 * The activity com.sccdA4: no code opens it, so it is a plain screen with nothing of its own.
 */
public class SccdA4Base extends Activity {
}
