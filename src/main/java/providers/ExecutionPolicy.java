/*
 * Policy interface with no methods.
 */
package providers;

public interface ExecutionPolicy {
}
