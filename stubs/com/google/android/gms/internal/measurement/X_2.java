// Stand-in for the measurement SDK's log-event task.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class X_2 {
    public final String origin;
    public final String name;
    public final Bundle params;

    public X_2(p0_2 client, String origin, String name, Bundle params, boolean flag, int kind) {
        this.origin = origin;
        this.name = name;
        this.params = params;
    }
}
