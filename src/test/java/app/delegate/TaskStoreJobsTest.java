/*
 * Robolectric tests for DelegatingHandler's task, store and provider paths: wrapping, chunk
 * counting, store fetches, provider creation, JSON body writing, toggles and job callbacks. Each
 * test builds its own handler directly around a target and a kind.
 */
package app.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.JsonWriter;
import android.util.SparseIntArray;

import completion.JobHolder;
import coroutine.Resumable;
import deferred.Promise;
import errors.Failures;
import functions.Transform;
import jobs.JobImpl;
import jobs.JobSource;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import providers.ExecutionPolicies;
import providers.ProviderHolder;
import providers.ProviderWrapper;
import providers.ScheduledProvider;
import providers.Toggle;
import store.Store;
import streams.DataFlow;
import transform.TransformCall;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class TaskStoreJobsTest {

    @Test
    public void wrapHoldsTheInstanceAndRefusesNull() {
        Object instance = new Object();
        // wrap is expected to set kind 7, to return the instance from get, and to reject null with
        // NullPointerException.
        DelegatingHandler handler = DelegatingHandler.wrap(instance);
        assertEquals(7, handler.kind);
        assertSame(instance, handler.get());
        assertThrows(NullPointerException.class, () -> DelegatingHandler.wrap(null));
    }

    @Test
    public void countChunksCountsFullChunksOnly() {
        // Only whole chunks count: 10 items in chunks of 4 give 2 and the remainder is dropped,
        // while zero or negative totals give 0.
        assertEquals(2, DelegatingHandler.countChunks(10, 4));
        assertEquals(0, DelegatingHandler.countChunks(0, 4));
        assertEquals(0, DelegatingHandler.countChunks(-5, 4));
    }

    @Test
    public void fetchAppliesTheTransformThroughTheStore() {
        DataFlow flow = new DataFlow() {
        };
        List<Transform> received = new ArrayList<>();
        Store store = new Store() {
            @Override
            public Object fetch(Transform params, Resumable continuation) {
                received.add(params);
                // The store applies the passed transform to 41; the lambda adds one, so fetch
                // should return 42.
                return params.invoke(41);
            }

            @Override
            public DataFlow getData() {
                return flow;
            }
        };
        DelegatingHandler handler = new DelegatingHandler(store, 0);
        assertEquals(42, handler.fetch(value -> (Integer) value + 1, result -> { }));
        // The store is expected to receive the lambda wrapped in a TransformCall, not the lambda
        // itself.
        assertTrue(received.get(0) instanceof TransformCall);
        assertSame(flow, handler.getData());
    }

    @Test
    public void createWrapsTheInnerProviderForKindFourElseSchedules() {
        ProviderHolder inner = new ProviderHolder();
        ProviderHolder holder = new ProviderHolder();
        holder.inner = inner;
        // Kind 4 should wrap the holder's inner object, not the holder.
        ProviderWrapper wrapper = (ProviderWrapper) new DelegatingHandler(holder, 4).create();
        assertSame(inner, wrapper.holder);

        DelegatingHandler source = new DelegatingHandler(null, 0);
        // Kind 5 should pair the source handler with the standard policy.
        ScheduledProvider scheduled = (ScheduledProvider) new DelegatingHandler(source, 5).create();
        assertSame(source, scheduled.source);
        assertSame(ExecutionPolicies.standard, scheduled.policy);
    }

    /**
     * Writes the handler's fields inside an outer object and returns the params member that
     * writeJson is expected to add.
     */
    private static JSONObject writeJson(byte[] body) throws Exception {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        writer.beginObject();
        new DelegatingHandler(body, 0).writeJson(writer);
        writer.endObject();
        writer.close();
        return new JSONObject(out.toString()).getJSONObject("params");
    }

    @Test
    public void writeJsonInlinesSmallBodiesAndDigestsLargeOnes() throws Exception {
        // A 3-byte body is expected inline as Base64 text with a trailing newline, together with
        // its length.
        JSONObject small = writeJson(new byte[] {1, 2, 3});
        assertEquals("AQID\n", small.getString("body"));
        assertEquals(3, small.getInt("bodylength"));

        // A 10000-byte body is expected to be replaced by a hex digest, with the length kept.
        JSONObject large = writeJson(new byte[10000]);
        assertFalse(large.has("body"));
        assertEquals("f5a229d12b3f4bd0a283da7c2c07aace", large.getString("bodydigest"));
        assertEquals(10000, large.getInt("bodylength"));
    }

    @Test
    public void asStringGetAndDisableUseTheTarget() {
        // asString should return a String target, and disable should switch a Toggle target off.
        assertEquals("text", new DelegatingHandler("text", 0).asString());
        boolean[] enabled = {true};
        new DelegatingHandler((Toggle) on -> enabled[0] = on, 0).disable();
        assertFalse(enabled[0]);
    }

    /**
     * Counts cancels and records each resume value in order.
     */
    private static final class RecordingPromise implements Promise {
        final List<Object> resumed = new ArrayList<>();
        int cancels;

        @Override
        public void resumeWith(Object result) {
            resumed.add(result);
        }

        @Override
        public void cancel(Throwable cause) {
            cancels++;
        }
    }

    @Test
    public void onResultPrefersErrorThenCancelThenResult() {
        RecordingPromise promise = new RecordingPromise();
        DelegatingHandler handler = new DelegatingHandler(promise, 0);
        JobImpl job = new JobImpl();
        job.error = new Exception("failed");
        job.cancelled = true;
        // With both error and cancelled set, the error wins: it is resumed wrapped in Failures,
        // and cancel is not called.
        handler.onResult(job);
        assertSame(job.error, ((Failures) promise.resumed.get(0)).exception);
        assertEquals(0, promise.cancels);

        job.error = null;
        // Cancelled with no error should cancel and not resume.
        handler.onResult(job);
        assertEquals(1, promise.cancels);
        assertEquals(1, promise.resumed.size());

        job.cancelled = false;
        job.result = "done";
        // With neither set, the result should be resumed as is, as the second resume overall.
        handler.onResult(job);
        assertEquals("done", promise.resumed.get(1));
    }

    @Test
    public void onCompletedCompletesTheSourceJob() {
        JobHolder holder = new JobHolder();
        JobSource source = new JobSource();
        holder.source = source;
        // The holder's source job is expected to be marked completed; the argument plays no part
        // here.
        new DelegatingHandler(holder, 0).onCompleted(null);
        assertTrue(source.job.completed);
    }

    @Test
    public void kindConstructorPicksTheStore() {
        // The kind-only constructor is expected to create the store: a concurrent map for 26 and a
        // SparseIntArray for 3.
        assertTrue(new DelegatingHandler(26).target instanceof ConcurrentHashMap);
        assertTrue(new DelegatingHandler(3).target instanceof SparseIntArray);
    }
}
