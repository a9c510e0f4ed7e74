/*
 * Registers a call handler under a channel name.
 */
package channels;

public interface Messenger {
    void setMessageHandler(String channel, CallHandler handler);
}
