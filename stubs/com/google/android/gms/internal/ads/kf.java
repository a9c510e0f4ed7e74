// Stand-in for the ad SDK's package-change listener interface.
package com.google.android.gms.internal.ads;

public interface kf {
    void n(String packageName, int versionCode, String versionName, boolean isRollback);
}
