/*
 * Accepts one reply message sent back for an incoming message.
 */
package dart;

public interface ReplySink {
    void reply(Object message);
}
