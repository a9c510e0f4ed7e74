/*
 * Mutable holder of an untyped inner object, which may be another holder.
 */
package providers;

public class ProviderHolder {
    public Object inner;
}
