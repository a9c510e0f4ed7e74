/*
 * Immutable wrapper around one ProviderHolder.
 */
package providers;

public final class ProviderWrapper {
    public final ProviderHolder holder;

    public ProviderWrapper(ProviderHolder holder) {
        this.holder = holder;
    }
}
