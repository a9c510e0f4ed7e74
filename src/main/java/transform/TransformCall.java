/*
 * Transform that passes each invoke on to the wrapped transform; the continuation is accepted but
 * not kept.
 */
package transform;

import coroutine.Resumable;
import functions.Transform;

public final class TransformCall implements Transform {
    private final Transform transform;

    public TransformCall(Transform transform, Resumable continuation) {
        this.transform = transform;
    }

    @Override
    public Object invoke(Object value) {
        return transform.invoke(value);
    }
}
