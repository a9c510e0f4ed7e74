// Stand-in for the measurement SDK's register-listener task.
package com.google.android.gms.internal.measurement;

public final class b0_2 {
    public final m0_2 listener;

    public b0_2(p0_2 client, m0_2 listener, int kind) {
        this.listener = listener;
    }
}
