// Stand-in for the UI engine's spell-check handler interface.
package io.flutter.plugin.editing;

import calls.CallResult;

public interface f_2 {
    void a(String locale, String text, CallResult result);
}
