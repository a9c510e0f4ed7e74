/*
 * Data-flow type with no methods.
 */
package streams;

public interface DataFlow {
}
