/*
 * Continuation that is resumed with a single result object.
 */
package coroutine;

public interface Resumable {
    void resumeWith(Object result);
}
