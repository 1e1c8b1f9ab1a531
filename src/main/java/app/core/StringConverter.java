/*
 * Converts one string to another and may fail with ServiceException.
 */
package app.core;

public interface StringConverter extends BaseKey {
  String convert(String paramString) throws ServiceException;
}
