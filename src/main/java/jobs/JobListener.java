/*
 * Callback told when something completes, with one untyped argument.
 */
package jobs;

public interface JobListener {
    void onCompleted(Object o);
}
