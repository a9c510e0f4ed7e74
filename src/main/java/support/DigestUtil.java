/*
 * Hashes the UTF-8 bytes of a string with the named algorithm and returns the digest as lowercase
 * hex, or null if the algorithm is unknown.
 */
package support;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtil {
    public static String digest(String data, String algorithm) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data.getBytes(StandardCharsets.UTF_8))) {
                // %02x pads each byte to two digits and prints negatives unsigned, so 10 gives 0a
                // and -1 gives ff; the output is twice the digest's length.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
