/*
 * Call handler that answers every call with success and a null result, whatever the call or kind.
 */
package calls;

import channels.CallHandler;
import core.Envelope;

public final class DefaultCallHandler implements CallHandler {
    public DefaultCallHandler(int kind) {
    }

    @Override
    public void onMethodCall(Envelope call, CallResult result) {
        result.success(null);
    }
}
