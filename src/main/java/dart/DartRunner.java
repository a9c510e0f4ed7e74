/*
 * Messenger subtype with no members; casting to it selects a different constructor overload.
 */
package dart;

import channels.Messenger;

public interface DartRunner extends Messenger {
}
