/*
 * Plain holder of request settings with public fields and getters; nothing here sets or checks
 * them, and encryption is off until encryptEnabled is set.
 */
package app.core;

/**
 * The key parameters of the app's requests: the IV sent with the data, the form field that
 * carries the JSON parameters, and whether that JSON is encrypted.
 */
public class KeyParam {
    public String iv;
    public String fieldName;
    public boolean encryptEnabled;

    public String getIv() {
        return iv;
    }

    public String getFieldName() {
        return fieldName;
    }

    public boolean isEncryptEnabled() {
        return encryptEnabled;
    }
}
