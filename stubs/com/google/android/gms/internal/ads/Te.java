// Stand-in for the ad SDK's ad view interface.
package com.google.android.gms.internal.ads;

public interface Te {
    void a0();
}
