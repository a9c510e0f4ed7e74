/*
 * Immutable pairing of a DelegatingHandler source with the execution policy it is given.
 */
package providers;

import app.delegate.DelegatingHandler;

public final class ScheduledProvider {
    public final DelegatingHandler source;
    public final ExecutionPolicy policy;

    public ScheduledProvider(DelegatingHandler source, ExecutionPolicy policy) {
        this.source = source;
        this.policy = policy;
    }
}
