/*
 * Handles a raw byte message and answers through the given reply sink.
 */
package channels;

import dart.ReplySink;

import java.nio.ByteBuffer;

public interface BinaryHandler {
    void handleMessage(ByteBuffer message, ReplySink reply);
}
