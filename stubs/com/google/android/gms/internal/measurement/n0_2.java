// Stand-in for the measurement SDK's service connection.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

public interface n0_2 {
    void registerOnMeasurementEventListener(m0_2 listener) throws RemoteException;
}
