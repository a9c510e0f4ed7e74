/*
 * Supplies one value on request.
 */
package sources;

public interface ValueSource {
    Object get();
}
