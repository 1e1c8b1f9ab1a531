package app.core;

/** Network Method Constants */
public enum HttpMethod {
  /** {@code GET} method */
  GET,

  /** {@code POST} method */
  POST,

  /** {@code DELETE} method */
  DELETE;

  /**
   * Enum constructors are implicitly private. This one holds no state.
   */
  private HttpMethod() {}
}
