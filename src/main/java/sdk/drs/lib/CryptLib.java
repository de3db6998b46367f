/*
 * Static helpers hash UTF-8 text with MD5 or SHA-256 and return lowercase hex. The instance
 * methods use AES in CBC mode with PKCS5 padding; they take the key and iv as UTF-8 text and carry
 * ciphertext as Base64 without line breaks. Both directions go through crypt, so decrypt needs the
 * same key and iv that encrypt used.
 */
package sdk.drs.lib;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashes (hex text) and AES/CBC encryption of Base64 text with a text key and iv.
 */
public class CryptLib {

    public static String md5(String text) {
        return hex(digest("MD5", text));
    }

    /**
     * The SHA-256 of the text in hex, cut to the given length.
     */
    public static String SHA256(String text, int length) {
        // Hex uses two characters per byte, so a 256-bit hash gives 64 characters. length must be
        // 0 to 64 or substring throws; SHA256(t, 8) returns the first 8 hex characters.
        return hex(digest("SHA-256", text)).substring(0, length);
    }

    public String encrypt(String plainText, String iv, String key) {
        return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, plainText.getBytes(StandardCharsets.UTF_8), iv, key), Base64.NO_WRAP);
    }

    public String decrypt(String cipherText, String iv, String key) {
        return new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(cipherText, Base64.NO_WRAP), iv, key), StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, byte[] input, String iv, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key's UTF-8 bytes must be 16, 24 or 32 long and the iv's bytes 16 long, else
            // init throws and the caller sees IllegalArgumentException.
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            // A bad key, bad padding on decrypt and similar failures are rethrown unchecked, with
            // the cause kept.
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes)
            hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
