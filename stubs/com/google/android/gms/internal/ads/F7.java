// Stand-in for the ad SDK's start-up class: only the members DelegatingHandler calls.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class F7 {
    public static final Object La = new Object();

    public static void a(Context context) {
    }
}
