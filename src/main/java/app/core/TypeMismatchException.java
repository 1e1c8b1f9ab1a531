/*
 * A ClassCastException subtype that carries only a message string.
 */
package app.core;

public class TypeMismatchException extends ClassCastException {
  public TypeMismatchException(String paramString) {
    super(paramString);
  }
}
