/*
 * Process-wide registry whose flags map answers FALSE for any key never set, so flags are off by
 * default.
 */
package config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FlagRegistry {
    public static final FlagRegistry instance = new FlagRegistry();
    public final Flags flags = new Flags();

    public static final class Flags {
        /**
         * A concurrent map lets threads read and write flags together; it rejects null keys and
         * values.
         */
        public final Map<Object, Object> values = new ConcurrentHashMap<>();

        public Object read(Object key) {
            return values.getOrDefault(key, Boolean.FALSE);
        }
    }
}
