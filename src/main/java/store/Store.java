/*
 * Applies a transform with a continuation and exposes a data flow.
 */
package store;

import coroutine.Resumable;
import functions.Transform;
import streams.DataFlow;

public interface Store {
    Object fetch(Transform transform, Resumable continuation);

    DataFlow getData();
}
