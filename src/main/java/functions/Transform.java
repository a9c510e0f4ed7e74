/*
 * Function that maps one object to another.
 */
package functions;

public interface Transform {
    Object invoke(Object value);
}
