/*
 * Hashes text, encoded as UTF-8, with MD5 and returns the digest as a hex string.
 */
package at.compass.apo24.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {
    /**
     * The MD5 of the text as 32 lowercase hex digits.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x gives each signed byte as its unsigned value in two digits, so 16 bytes
                // give 32 characters; a byte of 10 gives 0a.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a standard algorithm on Java platforms.
            throw new IllegalStateException(e);
        }
    }
}
