/*
 * Receives an accessibility message plus an envelope used to send the reply.
 */
package channels;

import core.Envelope;

public interface MessageReceiver {
    void onAccessibilityMessage(Object message, Envelope response);
}
