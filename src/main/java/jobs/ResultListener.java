/*
 * Callback that receives a finished job, from which its error or result can be read.
 */
package jobs;

public interface ResultListener {
    void onResult(Job task);
}
