package app.core;

import java.io.Serializable;

/**
 * Base of the data beans read from the server's JSON; Serializable so a bean travels in an
 * Intent extra.
 */
public class BaseBean implements Serializable {
}
