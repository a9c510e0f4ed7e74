/*
 * Runtime that holds a logger and an event recorder, plus a null check for created components.
 */
package core;

public class AppRuntime {
    public Logger logger;
    public EventRecorder recorder;

    public static void ensureInitialized(Object value) {
        if (value == null) throw new IllegalStateException("Component not created");
    }
}
