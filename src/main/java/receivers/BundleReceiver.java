/*
 * Receives an app event as an Android bundle of params.
 */
package receivers;

import android.os.Bundle;

public interface BundleReceiver {
    void logAppEvent(Bundle bundle);
}
