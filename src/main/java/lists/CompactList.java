/*
 * Fixed-size list over an array, indexed from zero; count is the array's length.
 */
package lists;

public final class CompactList {
    public final int count;
    private final Object[] items;

    public CompactList(Object... items) {
        // The varargs array itself is kept, so later writes to an array passed in show up here.
        this.items = items;
        this.count = items.length;
    }

    public Object get(int index) {
        return items[index];
    }
}
