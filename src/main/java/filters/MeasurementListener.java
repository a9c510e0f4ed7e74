/*
 * Listener interface with no methods.
 */
package filters;

public interface MeasurementListener {
}
