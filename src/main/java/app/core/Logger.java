/*
 * Logging entry points whose overloads all have empty bodies, so every call discards its
 * arguments.
 */
package app.core;

public final class Logger {
  public static void log() {}
  
  public static void log(String paramString) {}
  
  public static void log(String paramString, Object paramObject) {}
  
  public static void log(String paramString, Object paramObject1, Object paramObject2, Object paramObject3) {}
}
