/*
 * Mutable holder for one untyped source; the completion test stores a JobSource here.
 */
package completion;

public class JobHolder {
    public Object source;
}
