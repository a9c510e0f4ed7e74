/*
 * Throws NullPointerException for null and does nothing otherwise.
 */
package providers;

public final class Checks {
    public static void ensure(Object value) {
        if (value == null) throw new NullPointerException();
    }
}
