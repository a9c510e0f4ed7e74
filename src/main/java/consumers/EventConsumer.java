/*
 * Callback that receives one Event at a time.
 */
package consumers;

import events.Event;

public interface EventConsumer {
    void onEvent(Event event);
}
