/*
 * Shared, mutable filters by origin, event name and param key; the tests reset them after use.
 */
package filters;

import lists.CompactList;

import java.util.HashSet;
import java.util.Set;

public final class EventFilters {
    public static final Set<String> origins = new HashSet<>();
    public static final Set<String> events = new HashSet<>();
    public static CompactList params = new CompactList();
}
