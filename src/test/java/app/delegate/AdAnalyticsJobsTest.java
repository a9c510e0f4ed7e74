/*
 * Robolectric tests for DelegatingHandler's ad and analytics paths: ads initialization, app-event
 * forwarding with filters, package changes reaching an ad view, listener registration and event
 * logging. Several tests change process-wide state such as EventFilters, FlagRegistry and g8.j,
 * and they restore it in finally blocks so later tests start clean.
 */
package app.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import adview.AdHost;
import com.google.android.gms.internal.ads.F7;
import com.google.android.gms.internal.ads.g8;
import com.google.android.gms.internal.measurement.X_2;
import com.google.android.gms.internal.measurement.b0_2;
import com.google.android.gms.internal.measurement.m0_2;
import com.google.android.gms.internal.measurement.p0_2;
import config.FlagRegistry;
import connector.AnalyticsBridgeImpl;
import core.AppRuntime;
import core.EventRecorder;
import core.Logger;
import core.MeasurementService;
import filters.EventFilters;
import filters.MeasurementListener;
import lists.CompactList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import startup.AppState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Robolectric supplies the application context, the main looper shadow and the log capture that
 * these tests use.
 */
@RunWith(RobolectricTestRunner.class)
public class AdAnalyticsJobsTest {

    @Test
    public void initAdsCompletesAtOnceOrOnABackgroundThread() throws Exception {
        AppState state = new AppState();
        state.data = "request";
        List<Object> statuses = new ArrayList<>();
        // With both switches off, the listener is expected to run before initAds returns, and to
        // receive the state's data as its status.
        DelegatingHandler.initAds(RuntimeEnvironment.getApplication(), state, statuses::add);
        assertEquals(Arrays.asList("request"), statuses);

        // With both switches on, the listener is expected to run on another thread, and the test
        // waits up to 5 seconds for it.
        g8.j.value = Boolean.TRUE;
        FlagRegistry.instance.flags.values.put(F7.La, Boolean.TRUE);
        try {
            CompletableFuture<Thread> thread = new CompletableFuture<>();
            DelegatingHandler.initAds(RuntimeEnvironment.getApplication(), state,
                    status -> thread.complete(Thread.currentThread()));
            assertNotSame(Thread.currentThread(), thread.get(5, TimeUnit.SECONDS));
        } finally {
            g8.j.value = Boolean.FALSE;
            FlagRegistry.instance.flags.values.clear();
        }
    }

    /**
     * Builds a handler around the client, places it in a bridge, and logs one app event through a
     * second handler on that bridge. It returns the bundle so callers can inspect what was added.
     */
    private static Bundle logAppEvent(p0_2 client, String key) {
        DelegatingHandler sdk = new DelegatingHandler(client, 0);
        AnalyticsBridgeImpl bridge = new AnalyticsBridgeImpl();
        bridge.sdk = sdk;
        Bundle bundle = new Bundle();
        bundle.putString(key, "value");
        new DelegatingHandler(bridge, 0).logAppEvent(bundle);
        return bundle;
    }

    @Test
    public void logAppEventForwardsUnfilteredEvents() {
        p0_2 client = new p0_2();
        // The forwarded event is expected as the first queued item, with origin clx and name _ae.
        Bundle bundle = logAppEvent(client, "param");
        X_2 task = (X_2) client.queued.get(0);
        assertEquals("clx", task.origin);
        assertEquals("_ae", task.name);
        // The same bundle object is expected to be forwarded, with a long _r of 1 added to it.
        assertSame(bundle, task.params);
        assertEquals(1L, bundle.getLong("_r"));

        try {
            // Each filter in turn should block the event: a param key present in the bundle, the
            // origin, and then the event name.
            EventFilters.params = new CompactList("other", "skipped");
            logAppEvent(client, "skipped");
            // Each filter is reset before the next case, so only one filter is active at a time.
            EventFilters.params = new CompactList();
            EventFilters.origins.add("clx");
            logAppEvent(client, "param");
            EventFilters.origins.clear();
            EventFilters.events.add("_ae");
            logAppEvent(client, "param");
        } finally {
            EventFilters.params = new CompactList();
            EventFilters.origins.clear();
            EventFilters.events.clear();
        }
        // One item means that none of the three filtered calls queued anything.
        assertEquals(1, client.queued.size());
    }

    @Test
    public void packageChangeReachesTheAdView() {
        AdHost host = new AdHost();
        DelegatingHandler handler = new DelegatingHandler(host, 0);
        // The first call, made with no view set, is expected not to throw; the second is expected
        // to reach the view exactly once.
        handler.n("app", 1, "1.0", false);
        int[] calls = {0};
        host.view = () -> calls[0]++;
        handler.n("app", 1, "1.0", false);
        assertEquals(1, calls[0]);
    }

    @Test
    public void registerListenerRegistersOnceOrQueues() {
        MeasurementListener listener = new MeasurementListener() {
        };
        List<m0_2> registered = new ArrayList<>();
        p0_2 client = new p0_2();
        client.i = registered::add;
        DelegatingHandler handler = new DelegatingHandler(client, 0);
        // Registering the same listener twice should reach the client once, leave one stored entry
        // and queue nothing.
        handler.registerListener(listener);
        handler.registerListener(listener);
        assertEquals(1, registered.size());
        assertSame(listener, registered.get(0).listener);
        assertEquals(1, client.e.size());
        assertTrue(client.queued.isEmpty());

        // A client that is not connected, and one whose registration throws RemoteException,
        // should both get the listener queued instead.
        p0_2 unconnected = new p0_2();
        new DelegatingHandler(unconnected, 0).registerListener(listener);
        p0_2 failing = new p0_2();
        failing.i = wrapper -> {
            throw new RemoteException("gone");
        };
        new DelegatingHandler(failing, 0).registerListener(listener);
        for (p0_2 queuing : Arrays.asList(unconnected, failing)) {
            // The queued item's nested listener must be the same object that was registered.
            assertSame(listener, ((b0_2) queuing.queued.get(0)).listener.listener);
        }
    }

    /**
     * Records each call's arguments flat and in order, and checks that the timestamp is within one
     * second of now.
     */
    private static final class RecordingRecorder implements EventRecorder {
        final List<Object> records = new ArrayList<>();

        @Override
        public void record(String origin, String name, Bundle params, boolean flag, boolean flag2, long timestamp) {
            assertTrue(Math.abs(System.currentTimeMillis() - timestamp) < 1000);
            records.addAll(Arrays.asList(origin, name, params, flag, flag2));
        }
    }

    @Test
    public void clientSideLogEventRecordsErrorsOnly() {
        RecordingRecorder recorder = new RecordingRecorder();
        // Kind 10 uses a bare recorder as the target.
        DelegatingHandler handler = new DelegatingHandler(recorder, 10);
        Bundle bundle = new Bundle();
        // An empty appId is expected to record an _err event from origin auto, and a real appId is
        // expected to throw IllegalStateException.
        handler.logEvent("", "ignored", bundle);
        assertEquals(Arrays.asList("auto", "_err", bundle, true, true), recorder.records);
        assertThrows(IllegalStateException.class, () -> handler.logEvent("app", "name", bundle));
    }

    @Test
    public void serviceLogEventRecordsOnTheSchedulerOrLogsAnError() {
        RecordingRecorder recorder = new RecordingRecorder();
        MeasurementService service = new MeasurementService();
        service.runtime = new AppRuntime();
        service.runtime.recorder = recorder;
        service.runtime.logger = new Logger("Measure");
        DelegatingHandler handler = new DelegatingHandler(service, 0);
        Bundle bundle = new Bundle();

        // Nothing is recorded until the main looper runs, so the record is expected to be posted
        // rather than done inline.
        handler.logEvent("app", "purchase", bundle);
        assertTrue(recorder.records.isEmpty());
        // Idling runs the posted task, which records the event with both flags set to true.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("app", "purchase", bundle, true, true), recorder.records);

        // An empty appId should log an error under the service logger's tag instead of recording.
        // Logger formats the message with the event name after a colon.
        handler.logEvent("", "purchase", bundle);
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("Measure").get(0);
        assertEquals(Log.ERROR, item.type);
        assertEquals("AppId not known when logging event: purchase", item.msg);
    }
}
