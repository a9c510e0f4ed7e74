/*
 * Type with one shared instance and no state or methods.
 */
package channels;

public final class StandardCallCodec {
    public static final StandardCallCodec instance = new StandardCallCodec();
}
