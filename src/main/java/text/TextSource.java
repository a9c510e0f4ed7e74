/*
 * Gives its contents as a String.
 */
package text;

public interface TextSource {
    String asString();
}
