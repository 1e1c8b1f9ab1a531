/*
 * Its constructor takes a string and a flag but stores neither.
 */
package app.core;

public class FlagConfig {
  public FlagConfig(String paramString, boolean paramBoolean) {}
}
