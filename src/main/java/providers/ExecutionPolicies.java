/*
 * Holds one shared ExecutionPolicy instance with no behavior.
 */
package providers;

public final class ExecutionPolicies {
    public static final ExecutionPolicy standard = new ExecutionPolicy() {
    };
}
