/*
 * Owns one JobImpl that is created with it and never replaced.
 */
package jobs;

public class JobSource {
    public final JobImpl job = new JobImpl();
}
