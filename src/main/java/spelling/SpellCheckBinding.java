/*
 * Holds the spell-check handler, which is null until set.
 */
package spelling;

public class SpellCheckBinding {
    public Object handler;
}
