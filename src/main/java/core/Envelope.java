/*
 * Two-slot holder that also serves as a call handler. reply casts first to a ReplySink and
 * onMethodCall casts it to a ValueSource, so each needs first to be of the matching type; second
 * is free for other uses, such as a call's argument list.
 */
package core;

import calls.CallResult;
import channels.CallHandler;
import dart.ReplySink;
import sources.ValueSource;
import widgets.LinkedMap;

public class Envelope implements CallHandler {
    public static LinkedMap systemCursors;
    public Object first;
    public Object second;

    public Envelope(Object first) {
        this.first = first;
    }

    public void reply(Object message) {
        ((ReplySink) first).reply(message);
    }

    @Override
    public void onMethodCall(Envelope call, CallResult result) {
        result.success(((ValueSource) first).get());
    }
}
