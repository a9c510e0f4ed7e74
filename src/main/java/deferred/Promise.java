/*
 * Resumable that can also be cancelled with a cause.
 */
package deferred;

import coroutine.Resumable;

public interface Promise extends Resumable {
    void cancel(Throwable cause);
}
