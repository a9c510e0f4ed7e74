/*
 * Runnable that, when run, builds a Zb from the stored context and the app state's data and passes
 * the stored listener to its s method. The kind argument is accepted by the constructor but not
 * kept.
 */
package app.delegate;

import android.content.Context;

import com.google.android.gms.internal.ads.Zb;

import startup.AppState;

final class InitTask implements Runnable {
    private final Context context;
    private final AppState appState;
    private final InitListener listener;

    InitTask(Context context, AppState appState, InitListener listener, int kind) {
        this.context = context;
        this.appState = appState;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The state's data is read here at run time, not when the task is built, so changes made
        // before running are picked up.
        new Zb(0, context, appState.data).s(listener);
    }
}
