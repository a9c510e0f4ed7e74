/*
 * Insertion-ordered map from names to integers, built with a starting capacity.
 */
package widgets;

import java.util.LinkedHashMap;

public class LinkedMap extends LinkedHashMap<String, Integer> {
    public LinkedMap(int capacity) {
        super(capacity);
    }
}
