/*
 * Runs a text action and reports through a result, or lists the available actions.
 */
package processtext;

import calls.CallResult;

public interface TextProcessor {
    void runAction(String action, String text, boolean flag, CallResult result);

    Object queryActions();
}
