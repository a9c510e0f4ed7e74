/*
 * Receives a method call's outcome: a value, an error, or notImplemented.
 */
package calls;

public interface CallResult {
    void success(Object result);

    void error(Object details, String code, String message);

    void notImplemented();
}
