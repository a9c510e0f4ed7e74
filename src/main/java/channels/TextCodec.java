/*
 * Decodes a byte buffer's remaining bytes as UTF-8 text, passing null through as null.
 */
package channels;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class TextCodec {
    public static String decode(ByteBuffer message) {
        return message == null ? null : StandardCharsets.UTF_8.decode(message).toString();
    }
}
