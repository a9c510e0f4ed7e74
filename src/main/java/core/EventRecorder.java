/*
 * Records one named event with its origin, params, two flags and a timestamp.
 */
package core;

import android.os.Bundle;

public interface EventRecorder {
    void record(String origin, String name, Bundle params, boolean flag, boolean flag2, long timestamp);
}
