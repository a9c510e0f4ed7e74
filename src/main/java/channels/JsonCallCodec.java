/*
 * Type with one shared instance and no state or methods.
 */
package channels;

public final class JsonCallCodec {
    public static final JsonCallCodec instance = new JsonCallCodec();
}
