/*
 * Bundles a messenger with a channel name, codec and kind, and registers call handlers on that
 * channel by its name. The listener field is public and may be set after construction, as the
 * accessibility test does.
 */
package bridge;

import channels.CallHandler;
import channels.Messenger;

public class ChannelHolder {
    public final Messenger messenger;
    public final String name;
    public final Object codec;
    public final int kind;
    public Object listener;

    public ChannelHolder(Messenger messenger, String name, Object codec, int kind) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.kind = kind;
    }

    /**
     * Forwards to the messenger keyed by this holder's name; the navigation test captures handlers
     * in a map this way.
     */
    public void setHandler(CallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }
}
