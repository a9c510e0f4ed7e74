/*
 * Mutable job whose fields are public. complete only sets completed and leaves error, result and
 * cancelled as callers set them.
 */
package jobs;

public class JobImpl implements Job {
    public boolean cancelled;
    public boolean completed;
    public Exception error;
    public Object result;

    public void complete() {
        completed = true;
    }

    @Override
    public Exception getError() {
        return error;
    }

    @Override
    public Object getResult() {
        return result;
    }
}
