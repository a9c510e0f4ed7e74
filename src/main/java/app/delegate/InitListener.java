/*
 * Callback that takes one status object once an initialization finishes.
 */
package app.delegate;

public interface InitListener {
    void onInitializationComplete(Object status);
}
