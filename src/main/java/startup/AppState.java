/*
 * Holds untyped startup data for initialization to read.
 */
package startup;

public class AppState {
    public Object data;
}
