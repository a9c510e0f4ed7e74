/*
 * Shared cached thread pool that creates threads as needed and reuses idle ones.
 */
package support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutors {
    public static final ExecutorService pool = Executors.newCachedThreadPool();
}
