package app.core;

import android.graphics.Path;

/**
 * A ContentElement that also supplies an android.graphics.Path.
 */
public interface PathProvider extends ContentElement {
    Path getPath();
}
