package transform;

import coroutine.Resumable;
import functions.Transform;

public final class TransformCall implements Transform {
    public final Transform params;
    public final Resumable continuation;

    public TransformCall(Transform params, Resumable continuation) {
        this.params = params;
        this.continuation = continuation;
    }

    @Override
    public Object invoke(Object value) {
        return params.invoke(value);
    }
}
