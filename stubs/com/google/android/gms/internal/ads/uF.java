// Stand-in for the ad SDK's map lookup: the value for the key, else 1000 (the basic cursor).
package com.google.android.gms.internal.ads;

import android.view.PointerIcon;

import java.util.Map;

public final class uF {
    public static Object k(Map map, Object key) {
        Object value = map.get(key);
        return value != null ? value : PointerIcon.TYPE_ARROW;
    }
}
