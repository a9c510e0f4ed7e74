// Stand-in for the measurement SDK's client: its worker is not rebuilt, so tasks wait in queued.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

public class p0_2 {
    public final String a = "Measurement";
    public final ArrayList e = new ArrayList();
    public n0_2 i;
    public final ArrayList<Object> queued = new ArrayList<>();

    public void b(Object task) {
        queued.add(task);
    }
}
