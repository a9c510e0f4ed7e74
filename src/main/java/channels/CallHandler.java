/*
 * Receives a method call envelope and reports its outcome through a CallResult.
 */
package channels;

import calls.CallResult;
import core.Envelope;

public interface CallHandler {
    void onMethodCall(Envelope call, CallResult result);
}
