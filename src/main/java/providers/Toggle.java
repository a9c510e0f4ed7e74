/*
 * Turns something on or off according to a boolean.
 */
package providers;

public interface Toggle {
    void setEnabled(boolean enabled);
}
