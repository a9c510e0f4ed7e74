// Stand-in for the measurement SDK's listener wrapper.
package com.google.android.gms.internal.measurement;

import filters.MeasurementListener;

public final class m0_2 {
    public final MeasurementListener listener;

    public m0_2(MeasurementListener listener) {
        this.listener = listener;
    }
}
