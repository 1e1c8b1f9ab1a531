/*
 * encrypt and decrypt are inverses. encrypt draws a fresh IV on every call, so the same text and
 * key give different output each time, and decrypt takes the first 16 decoded bytes as that IV.
 * Both derive the key through secretKey, so a text decrypts only with the identical key string.
 */
package app.core;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The catalogue cipher: AES/CBC/PKCS5Padding over the UTF-8 bytes of the text, with the MD5 of
 * the key's UTF-8 bytes as the AES-128 key and a random 16-byte IV written before the cipher
 * text; the whole is Base64 (standard alphabet). The catalogue lists are encrypted after each of
 * their chars is shifted up by 94, which the readers (CallerThemeSync, ThemeDownloader) undo.
 */
public class StringCipher {
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encrypt(String text, String key) {
        try {
            byte[] iv = new byte[16];
            // CBC needs an unpredictable IV that is not reused with the same key, hence
            // SecureRandom on every call.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(UTF_8));
            // The layout is IV, then cipher text: 20 bytes of text pad to 32 bytes of cipher text,
            // giving 48 bytes before Base64.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return new String(Base64Codec.encode(out), UTF_8);
        } catch (GeneralSecurityException e) {
            // Checked crypto failures are rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws IllegalArgumentException when data is not a text encrypted with this key.
     */
    public static String decrypt(String data, String key) {
        try {
            byte[] in = Base64Codec.decode(data.getBytes(UTF_8));
            // Sixteen bytes or fewer leave no cipher block after the IV, so such input is rejected
            // before the cipher runs.
            if (in.length <= 16) {
                throw new IllegalArgumentException("not catalogue cipher text");
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(Arrays.copyOfRange(in, 0, 16)));
            // Decrypts from offset 16 to the end. A wrong key normally fails the padding check,
            // and the resulting GeneralSecurityException becomes the IllegalArgumentException
            // below.
            return new String(cipher.doFinal(in, 16, in.length - 16), UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("not catalogue cipher text", e);
        }
    }

    public static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        // MD5 always yields 16 bytes, which fixes the key at AES-128 whatever the length of the
        // key string.
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8)), "AES");
    }
}
