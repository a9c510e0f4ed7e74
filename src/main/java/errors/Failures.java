/*
 * Immutable wrapper carrying one throwable, built only through wrap.
 */
package errors;

public final class Failures {
    public final Throwable exception;

    private Failures(Throwable exception) {
        this.exception = exception;
    }

    public static Failures wrap(Throwable exception) {
        return new Failures(exception);
    }
}
