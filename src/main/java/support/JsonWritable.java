/*
 * Writes itself into an open JSON writer and may throw IOException.
 */
package support;

import android.util.JsonWriter;

import java.io.IOException;

public interface JsonWritable {
    void writeJson(JsonWriter writer) throws IOException;
}
