/*
 * Produces an object on request.
 */
package providers;

public interface ValueFactory {
    Object create();
}
