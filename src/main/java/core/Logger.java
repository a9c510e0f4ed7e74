/*
 * Writes error-level lines to the Android log under one fixed tag.
 */
package core;

import android.util.Log;

public class Logger {
    public final Channel error;

    public Logger(String tag) {
        this.error = new Channel(tag);
    }

    public static final class Channel {
        private final String tag;

        Channel(String tag) {
            this.tag = tag;
        }

        public void log(Object value, String message) {
            // The message comes first, then a colon and the value: log("purchase", "AppId not
            // known when logging event") writes "AppId not known when logging event: purchase".
            Log.e(tag, message + ": " + value);
        }
    }
}
