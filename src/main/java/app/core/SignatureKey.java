/*
 * SignatureKey adds no members to BaseKey; it serves only as a type.
 */
package app.core;

public interface SignatureKey extends BaseKey { }
