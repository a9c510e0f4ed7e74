/*
 * Service that exposes its runtime and one handler that posts work onto the main looper.
 */
package core;

import android.os.Handler;
import android.os.Looper;

public class MeasurementService {
    public AppRuntime runtime;
    private final Handler scheduler = new Handler(Looper.getMainLooper());

    public Handler scheduler() {
        return scheduler;
    }
}
