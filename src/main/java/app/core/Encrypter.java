package app.core;

/**
 * The encrypter a request handler is made with (AbstractEncryptedHandler keeps it).
 */
public interface Encrypter {
}
