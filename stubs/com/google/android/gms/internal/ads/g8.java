// Stand-in for the ad SDK's flag holder: the flag is off until a test sets value.
package com.google.android.gms.internal.ads;

public final class g8 {
    public static final g8 j = new g8();
    public Object value = Boolean.FALSE;

    public Object s() {
        return value;
    }
}
