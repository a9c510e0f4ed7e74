/*
 * Read-only view of a job's error and result.
 */
package jobs;

public interface Job {
    Exception getError();

    Object getResult();
}
