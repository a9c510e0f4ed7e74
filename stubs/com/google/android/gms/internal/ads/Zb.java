// Stand-in for the ad SDK's initializer: reports completion with the request data at once.
package com.google.android.gms.internal.ads;

import android.content.Context;

import app.delegate.InitListener;

public final class Zb {
    private final Object data;

    public Zb(int kind, Context context, Object data) {
        this.data = data;
    }

    public void s(InitListener listener) {
        listener.onInitializationComplete(data);
    }
}
