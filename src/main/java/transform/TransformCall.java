package transform;

import coroutine.Resumable;
import functions.Transform;

public final class TransformCall implements Transform {
    private final Transform params;

    public TransformCall(Transform params, Resumable continuation) {
        this.params = params;
    }

    @Override
    public Object invoke(Object value) {
        return params.invoke(value);
    }
}
