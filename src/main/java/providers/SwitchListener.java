/*
 * Callback asked to switch something off.
 */
package providers;

public interface SwitchListener {
    void disable();
}
