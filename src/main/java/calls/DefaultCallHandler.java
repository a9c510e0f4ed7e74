package calls;

import channels.CallHandler;
import core.Envelope;

public final class DefaultCallHandler implements CallHandler {
    public final int kind;

    public DefaultCallHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onMethodCall(Envelope call, CallResult result) {
        result.success(null);
    }
}
