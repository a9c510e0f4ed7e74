/*
 * Adapts a single delegate object, held in target, to many callback and handler interfaces:
 * Flutter channel handlers for accessibility, navigation, keyboard, text processing, spell check
 * and mouse cursors; menu hover scheduling; job results into promises; analytics event forwarding
 * and listener registration; and JSON output for a byte array. Each method casts target to the one
 * type it needs, and some also branch on kind. A handler is only valid for the interfaces that
 * match the target it was built with, and a mismatched call fails with ClassCastException. The
 * constructors either take the target from the caller or build it, for example a channel holder or
 * a map.
 */
package app.delegate;

import functions.Transform;

import store.Store;

import providers.Checks;
import providers.ExecutionPolicies;
import providers.ExecutionPolicy;
import providers.ProviderHolder;
import providers.ProviderWrapper;
import providers.ScheduledProvider;
import providers.SwitchListener;
import providers.Toggle;
import providers.ValueFactory;

import core.AppRuntime;
import core.Envelope;
import core.EventRecorder;
import core.Logger;
import core.MeasurementService;

import android.content.Context;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonWriter;
import android.util.Log;
import android.util.Pair;
import android.util.SparseIntArray;
import android.view.PointerIcon;
import android.view.accessibility.AccessibilityEvent;

import widgets.LinkedMap;

import com.google.android.gms.internal.ads.F7;
import com.google.android.gms.internal.ads.Te;
import com.google.android.gms.internal.ads.Zb;
import com.google.android.gms.internal.ads.g8;
import com.google.android.gms.internal.ads.kf;
import com.google.android.gms.internal.ads.uF;
import com.google.android.gms.internal.measurement.X_2;
import com.google.android.gms.internal.measurement.b0_2;
import com.google.android.gms.internal.measurement.m0_2;
import com.google.android.gms.internal.measurement.p0_2;

import jobs.Job;
import jobs.JobImpl;
import jobs.JobListener;
import jobs.JobSource;
import jobs.ResultListener;

import startup.AppState;

import io.flutter.plugin.editing.f_2;
import io.flutter.view.a_2;
import io.flutter.view.k_2;

import menu.CascadingPopup;
import menu.MenuEntry;
import menu.MenuModel;
import menu.PopupInfo;

import popup.ItemHoverListener;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import channels.BinaryHandler;
import channels.CallHandler;
import channels.JsonCallCodec;
import channels.MessageReceiver;
import channels.Messenger;
import channels.StandardCallCodec;
import channels.TextCodec;

import config.FlagRegistry;

import support.BackgroundExecutors;
import support.DigestUtil;
import support.JsonWritable;

import coroutine.Resumable;
import streams.DataFlow;
import transform.TransformCall;
import receivers.BundleReceiver;
import sources.ValueSource;
import text.TextSource;
import consumers.EventConsumer;
import events.Event;
import errors.Failures;
import deferred.Promise;
import adview.AdHost;
import dispatch.DispatchTask;
import connector.AnalyticsBridgeImpl;
import filters.EventFilters;
import filters.MeasurementListener;
import lists.CompactList;
import calls.CallResult;
import calls.DefaultCallHandler;
import bridge.ChannelHolder;
import spelling.SpellCheckBinding;
import processtext.TextProcessor;
import completion.JobHolder;
import pointer.PointerView;
import dart.DartRunner;
import dart.ReplySink;

public final class DelegatingHandler implements
        Store,
        ValueFactory,
        SwitchListener,
        BundleReceiver,
        ValueSource,
        ResultListener,
        JobListener,
        BinaryHandler,
        ItemHoverListener,
        MessageReceiver,
        CallHandler,
        EventConsumer,
        kf,
        TextSource,
        JsonWritable {

    /**
     * Selects a branch in create, onMethodCall and logEvent. Other methods ignore it and rely only
     * on the runtime type of target.
     */
    public final int kind;
    /**
     * Untyped delegate that every interface method casts to its expected type. It stays null when
     * the Messenger constructor is used.
     */
    public Object target;

    public DelegatingHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Null is rejected here, so a handler built this way always has a target, and its kind is
     * fixed at 7.
     */
    public static DelegatingHandler wrap(Object instance) {
        if (instance == null) throw new NullPointerException("instance cannot be null");
        return new DelegatingHandler(instance, 7);
    }

    /**
     * F7.a(context) always runs first. Then either a background task or a direct call on the
     * calling thread delivers completion to initCompletionListener, never both.
     */
    public static void initAds(Context context, AppState appState, InitListener initCompletionListener) {
        F7.a(context);
        // Both values must read true for InitTask to be queued on the shared pool. The method then
        // returns, so the synchronous path below is skipped.
        if (((Boolean) g8.j.s()).booleanValue() && ((Boolean) FlagRegistry.instance.flags.read(F7.La)).booleanValue()) {
            BackgroundExecutors.pool.execute(new InitTask(context, appState, initCompletionListener, 0));
            return;
        }
        // Otherwise Zb is built from appState.data and run on the caller's thread.
        new Zb(0, context, appState.data).s(initCompletionListener);
    }

    public static int countChunks(int totalItems, int chunkSize) {
        int count = 0;
        int chunks = 0;
        // When count reaches chunkSize a chunk is closed and count restarts at 0. Example: 6 items
        // with chunkSize 3 close chunks after items 3 and 6, leaving count 0, so the final check
        // gives 2. The count > chunkSize branch can only fire when chunkSize is 0 or less, where
        // every item closes a chunk and count is set to 1.
        for (int i = 0; i < totalItems; ++i) {
            ++count;
            if (count == chunkSize) {
                ++chunks;
                count = 0;
            } else if (count > chunkSize) {
                ++chunks;
                count = 1;
            }
        }
        // After the loop, count is the size of the last partial chunk; it is counted as a chunk
        // only when count + 1 exceeds chunkSize. Example: 10 items, chunkSize 4 gives chunks 2 and
        // count 2, so 2 + 1 > 4 is false and the result is 2, not 3. A chunkSize of 0 or less
        // makes count + 1 exceed it, so one extra chunk is added.
        return count + 1 > chunkSize ? chunks + 1 : chunks;
    }

    @Override
    public Object fetch(Transform transform, Resumable continuation) {
        // The transform is wrapped in a TransformCall whose second argument is null, and the
        // target store's result and suspension are returned unchanged.
        return ((Store) target).fetch(new TransformCall(transform, null), continuation);
    }

    @Override
    public Object create() {
        // Kind 4 wraps the inner value of a ProviderHolder target. Every other kind requires
        // target to be another DelegatingHandler, paired with the standard execution policy.
        switch (kind) {
            case 4:
                return new ProviderWrapper((ProviderHolder) ((ProviderHolder) target).inner);

            default:
                ExecutionPolicy policy = ExecutionPolicies.standard;
                // The policy is passed through Checks.ensure before ScheduledProvider receives it.
                Checks.ensure(policy);
                return new ScheduledProvider((DelegatingHandler) target, policy);
        }
    }

    @Override
    public void onEvent(Event event) {

    }

    @Override
    public void writeJson(JsonWriter writer) throws IOException {
        // All fields are written inside a "params" object, so the caller must already be
        // positioned where a name is allowed.
        writer.name("params").beginObject();
        byte[] bytes = (byte[]) target;
        int length = bytes.length;
        // Android's Base64.DEFAULT inserts line breaks, so the text in "body", and the input to
        // the digest, include them.
        String data = Base64.encodeToString(bytes, Base64.DEFAULT);
        // Arrays under 10000 bytes are inlined. Example: 9999 bytes give "body", while 10000 bytes
        // give only "bodydigest".
        if (length < 10000) {
            writer.name("body").value(data);
        } else {
            // The digest is computed over the Base64 text, not the raw bytes. If it returns null,
            // neither body nor digest is written.
            String bodydigest = DigestUtil.digest(data, "MD5");
            if (bodydigest != null) {
                writer.name("bodydigest").value(bodydigest);
            }
        }
        // Always the raw byte count, not the length of the encoded string.
        writer.name("bodylength").value(length);
        writer.endObject();
    }

    @Override
    public String asString() {
        // Valid only when target is a String. Any other type throws ClassCastException.
        return (String) target;
    }

    @Override
    public void cancelPending(MenuModel menu, MenuEntry item) {
        CascadingPopup popup = (CascadingPopup) target;
        // Uses the hovered menu as the message token, which matches the token given to postAtTime
        // in scheduleCallback, so only that menu's pending task is removed.
        popup.callbackHandler.removeCallbacksAndMessages(menu);
    }

    @Override
    public void scheduleCallback(MenuModel menu, MenuEntry item) {
        CascadingPopup popup = (CascadingPopup) target;
        Handler callbackHandler = popup.callbackHandler;
        // A null token clears every pending callback and message on the handler, so only one hover
        // task is ever pending after this call.
        callbackHandler.removeCallbacksAndMessages(null);
        ArrayList shownMenus = popup.shownMenus;
        int idx = -1;
        int size = shownMenus.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                break;
            }
            if (menu == ((PopupInfo) shownMenus.get(i)).menu) {
                idx = i;
                break;
            }
            i++;
        }
        // If the menu is not among the shown menus, nothing is reposted, and the pending callbacks
        // stay cleared.
        if (idx == -1) return;
        // The task is bound to the menu shown after the hovered one, if any.
        PopupInfo next = idx + 1 < shownMenus.size() ? (PopupInfo) shownMenus.get(idx + 1) : null;
        DispatchTask task = new DispatchTask(
                this, next, item, menu,
                18, false);
        // The task runs 200 ms after the current uptime and is tagged with the menu, so
        // cancelPending can remove it before it fires.
        popup.callbackHandler.postAtTime(task, menu, SystemClock.uptimeMillis() + 200);
    }

    @Override
    public Object get() {
        // Returns the delegate itself, with no cast or copy.
        return target;
    }

    @Override
    public DataFlow getData() {
        return ((Store) target).getData();
    }

    @Override
    public void onResult(Job task) {
        // An error takes precedence over cancellation. A failed job is reported as a wrapped
        // failure even if it was also marked cancelled.
        Exception exception = task.getError();
        if (exception != null) {
            ((Promise) target).resumeWith(Failures.wrap(exception));
            return;
        }
        // This cast assumes every job reaching here is a JobImpl. Only a job without error or
        // cancellation resumes the promise with its result.
        if (((JobImpl) task).cancelled) {
            ((Promise) target).cancel(null);
        } else {
            ((Promise) target).resumeWith(task.getResult());
        }
    }

    /**
     * The completed value is ignored. Only the job in the holder's JobSource is completed.
     */
    @Override
    public void onCompleted(Object o) {
        ((JobSource) ((JobHolder) target).source).job.complete();
    }

    @Override
    public void handleMessage(ByteBuffer message, ReplySink reply) {
        TextCodec.decode(message);
    }

    /**
     * Handles a message from the accessibility channel and forwards it to the accessibility bridge.
     */
    @Override
    public void onAccessibilityMessage(Object message, Envelope response) {
        // The response is always replied with null exactly once, whether or not a listener is
        // attached.
        ChannelHolder channel = (ChannelHolder) target;
        if (channel.listener == null) {
            response.reply(null);
            return;
        }
        HashMap messageMap = (HashMap) message;
        String type = (String) messageMap.get("type");
        HashMap<String, Object> data = (HashMap) messageMap.get("data");
        // Switching on a String throws NullPointerException when "type" is missing, before any
        // reply. Unknown types fall through to the final reply.
        switch (type) {
            case "announce":
                {
                    // The "announce" and "tooltip" cases read from the nested "data" map, which
                    // must therefore be present for those types.
                    String announceMessage = (String) data.get("message");
                    if (announceMessage != null) {
                        a_2 listener = (a_2) channel.listener;
                        // On SDK 36 and above a warning is logged, but the announcement is still
                        // made.
                        if (Build.VERSION.SDK_INT >= 36) {
                            Log.w("AccessibilityBridge",
                                    "Using AnnounceSemanticsEvent for accessibility is deprecated on Android. Migrate to using semantic properties for a more robust and accessible user experience. See https://developer.android.com/reference/android/view/View#announceForAccessibility(java.lang.CharSequence)");
                        }
                        ((k_2) listener.a).a.announceForAccessibility(announceMessage);
                    }
                }
                break;
            case "longPress":
                {
                    // Node ids for tap, long press and focus come from the top-level message, not
                    // from "data". A missing id sends no event.
                    Integer nodeId = (Integer) messageMap.get("nodeId");
                    if (nodeId != null) {
                        a_2 listener = (a_2) channel.listener;
                        ((k_2) listener.a).g(nodeId, AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
                    }
                }
                break;
            case "tap":
                {
                    Integer nodeId = (Integer) messageMap.get("nodeId");
                    if (nodeId != null) {
                        a_2 listener = (a_2) channel.listener;
                        ((k_2) listener.a).g(nodeId, AccessibilityEvent.TYPE_VIEW_CLICKED);
                    }
                }
                break;
            case "tooltip":
                {
                    String tooltipMessage = (String) data.get("message");
                    if (tooltipMessage != null) {
                        a_2 listener = (a_2) channel.listener;
                        // On Android P and later this break leaves the switch without sending an
                        // event, but the reply below still runs.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            break;
                        }
                        k_2 bridge = (k_2) listener.a;
                        // The text is added to a window-state-changed event for id 0, and that
                        // event is then passed to h.
                        AccessibilityEvent event = bridge.d(0, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                        event.getText().add(tooltipMessage);
                        bridge.h(event);
                    }
                }
                break;
            case "focus":
                {
                    Integer nodeId = (Integer) messageMap.get("nodeId");
                    if (nodeId != null) {
                        a_2 listener = (a_2) channel.listener;
                        ((k_2) listener.a).g(nodeId, AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }
                }
                break;
        }
        // Reached by every case, including unknown types and the tooltip skip on newer SDKs.
        response.reply(null);
    }

    @Override
    public void disable() {
        ((Toggle) target).setEnabled(false);
    }

    @Override
    public void logAppEvent(Bundle bundle) {
        AnalyticsBridgeImpl connector = (AnalyticsBridgeImpl) this.target;
        // Forwarding happens only when neither "clx" is a filtered origin nor "_ae" is a filtered
        // event name.
        if (!(EventFilters.origins.contains("clx") || EventFilters.events.contains("_ae"))) {
            CompactList params = EventFilters.params;
            int count = params.count;
            // Events that already carry any of these parameters are not forwarded.
            for (int i = 0; i < count; i++) {
                if (bundle.containsKey((String) params.get(i))) {
                    return;
                }
            }
            // This writes into the caller's bundle, so the caller sees "_r" set to 1 after the
            // call.
            bundle.putLong("_r", 1L);
            p0_2 client = (p0_2) connector.sdk.target;
            // The event goes to the client behind connector.sdk with origin "clx" and name "_ae".
            client.b(new X_2(client, "clx", "_ae", bundle, true, 2));
        }
    }

    @Override
    public void n(String packageName, int versionCode, String versionName, boolean isRollback) {
        // Nothing happens when the host has no view. All four arguments are ignored.
        Te adView = ((AdHost) target).view;
        if (adView != null) {
            adView.a0();
        }
    }

    public void setCursor(String cursor) {
        Envelope handler = (Envelope) target;
        PointerView view = (PointerView) handler.first;
        // The name-to-type map is built once and shared through a static field on Envelope. Later
        // calls reuse it.
        LinkedMap cursors = Envelope.systemCursors;
        if (cursors == null) {
            LinkedMap cursors2 = new LinkedMap(0);
            cursors2.put("alias", 1010);
            int i = 1013;
            cursors2.put("allScroll", i);
            cursors2.put("basic", 1000);
            cursors2.put("cell", 1006);
            cursors2.put("click", 1002);
            cursors2.put("contextMenu", 1001);
            cursors2.put("copy", 1011);
            int i2 = 1012;
            cursors2.put("forbidden", i2);
            cursors2.put("grab", 1020);
            cursors2.put("grabbing", 1021);
            cursors2.put("help", 1003);
            cursors2.put("move", i);
            cursors2.put("none", 0);
            cursors2.put("noDrop", i2);
            cursors2.put("precise", 1007);
            cursors2.put("text", 1008);
            i2 = 1014;
            cursors2.put("resizeColumn", i2);
            i = 1015;
            cursors2.put("resizeDown", i);
            cursors2.put("resizeUpLeft", 1016);
            cursors2.put("resizeDownRight", 1017);
            cursors2.put("resizeLeft", i2);
            cursors2.put("resizeLeftRight", i2);
            cursors2.put("resizeRight", i2);
            cursors2.put("resizeRow", i);
            cursors2.put("resizeUp", i);
            cursors2.put("resizeUpDown", i);
            cursors2.put("resizeUpLeft", 1017);
            cursors2.put("resizeUpRight", 1016);
            cursors2.put("resizeUpLeftDownRight", 1017);
            cursors2.put("resizeUpRightDownLeft", 1016);
            cursors2.put("verticalText", 1009);
            cursors2.put("wait", 1004);
            cursors2.put("zoomIn", 1018);
            cursors2.put("zoomOut", 1019);
            Envelope.systemCursors = cursors2;
        }
        // The stored integer is used as the type for PointerIcon.getSystemIcon on the view's
        // context. The lookup goes through uF.k with the requested name.
        view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), ((Integer) uF.k(Envelope.systemCursors, cursor)).intValue()));
    }

    @Override
    public void onMethodCall(Envelope methodCall, CallResult result) {
        // Kind 21 serves text processing through an Envelope target. Any other kind expects a
        // SpellCheckBinding target.
        switch (kind) {
            case 21:
                {
                    Envelope envelope = (Envelope) target;
                    // With no processor attached, the call returns without answering the result at
                    // all.
                    if (envelope.second == null) {
                        return;
                    }
                    String method = (String) methodCall.first;
                    Object args = methodCall.second;
                    String errorCode = "error";
                    if (method.equals("ProcessText.processTextAction")) {
                        try {
                            // Arguments must be a list of action, text and a Boolean flag, in that
                            // order. A wrong shape throws an exception that this method does not
                            // catch.
                            ArrayList list = (ArrayList) args;
                            String action = (String) list.get(0);
                            String text = (String) list.get(1);
                            boolean flag = (Boolean) list.get(2);
                            ((TextProcessor) envelope.second).runAction(action, text, flag, result);
                            return;
                        } catch (IllegalStateException e) {
                            result.error(null, errorCode, e.getMessage());
                            return;
                        }
                    }
                    if (method.equals("ProcessText.queryTextActions")) {
                        try {
                            result.success(((TextProcessor) envelope.second).queryActions());
                            return;
                        } catch (IllegalStateException e) {
                            result.error(null, errorCode, e.getMessage());
                            return;
                        }
                    }
                    // Any other method name is answered as not implemented.
                    result.notImplemented();
                    return;
                }

            default:
                {
                    SpellCheckBinding binding = (SpellCheckBinding) target;
                    // As with the text processor, a missing handler leaves the call unanswered.
                    if (binding.handler == null) {
                        return;
                    }
                    String method = (String) methodCall.first;
                    Object args = methodCall.second;
                    String errorCode = "error";
                    if (method.equals("SpellCheck.initiateSpellCheck")) {
                        try {
                            // Arguments must be a list holding the locale and then the text.
                            ArrayList list = (ArrayList) args;
                            String locale = (String) list.get(0);
                            String text = (String) list.get(1);
                            ((f_2) binding.handler).a(locale, text, result);
                            return;
                        } catch (IllegalStateException e) {
                            result.error(null, errorCode, e.getMessage());
                            return;
                        }
                    }
                    result.notImplemented();
                    return;
                }
        }
    }

    public void registerListener(MeasurementListener listener) {
        p0_2 client = (p0_2) target;
        ArrayList listeners = client.e;
        m0_2 wrapper;
        // The duplicate check and the insert happen under one lock on the client's list. Two
        // threads cannot both add the same listener.
        synchronized (listeners) {
            int i = 0;
            while (true) {
                if (i >= listeners.size()) {
                    wrapper = new m0_2(listener);
                    listeners.add(new Pair(listener, wrapper));
                    break;
                } else if (listener.equals(((Pair) listeners.get(i)).first)) {
                    String tag = client.a;
                    Log.w(tag, "OnEventListener already registered.");
                    return;
                } else {
                    i++;
                }
            }
        }
        // The wrapper is stored in the list before registration is tried. A failed attempt still
        // leaves it recorded there.
        if (client.i != null) {
            try {
                client.i.registerOnMeasurementEventListener(wrapper);
                return;
            } catch (IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException | BadParcelableException | RemoteException e) {
                String tag = client.a;
                Log.w(tag, "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        // Reached when client.i is null or the direct call threw one of the listed exceptions.
        // Registration is then handed to client.b.
        client.b(new b0_2(client, wrapper, 2));
    }

    public void logEvent(String appId, String name, Bundle bundle) {
        // Kind 10 expects an EventRecorder target. Other kinds expect a MeasurementService.
        switch (this.kind) {
            case 10:
                {
                    boolean isEmpty = TextUtils.isEmpty(appId);
                    EventRecorder recorder = (EventRecorder) target;
                    // In this branch a non-empty appId is rejected. Only calls without an appId
                    // are recorded.
                    if (!isEmpty) {
                        throw new IllegalStateException("Unexpected call on client side");
                    }
                    // The event is always recorded as "_err" from origin "auto", stamped with the
                    // current wall-clock time. The name argument is ignored.
                    recorder.record("auto", "_err", bundle, true, true, System.currentTimeMillis());
                }
                break;
            default:
                {
                    boolean isEmpty = TextUtils.isEmpty(appId);
                    MeasurementService service = (MeasurementService) target;
                    // With no appId the event is dropped. An error naming it is logged only when a
                    // runtime exists.
                    if (isEmpty) {
                        AppRuntime runtime = service.runtime;
                        if (runtime != null) {
                            Logger logger = runtime.logger;
                            AppRuntime.ensureInitialized(logger);
                            logger.error.log(name, "AppId not known when logging event");
                        }
                    } else {
                        // Events with an appId are not logged here. They are posted to the service
                        // scheduler as a DispatchTask.
                        service.scheduler().post(new DispatchTask(this, appId, name, bundle));
                    }
                }
                break;
        }
    }

    public DelegatingHandler(DartRunner runner) {
        // The target is a channel holder on "flutter/navigation" using the JSON codec. Its handler
        // is set after the holder becomes the target.
        this.kind = 20;
        DefaultCallHandler callHandler = new DefaultCallHandler(1);
        ChannelHolder channel = new ChannelHolder(runner, "flutter/navigation", JsonCallCodec.instance, 7);
        this.target = channel;
        channel.setHandler(callHandler);
    }

    public DelegatingHandler(Messenger messenger) {
        this.kind = 19;
        // The target is left null. Instead, an Envelope wrapping this handler is registered on
        // "flutter/keyboard" with the standard codec.
        Envelope envelope = new Envelope(this);
        new ChannelHolder(messenger, "flutter/keyboard", StandardCallCodec.instance, 7).setHandler(envelope);
    }

    public DelegatingHandler(int kind) {
        this.kind = kind;
        // Kind 26 gets a ConcurrentHashMap target. Every other kind gets a SparseIntArray.
        switch (kind) {
            case 26:
                target = new ConcurrentHashMap<>();
                return;
            default:
                target = new SparseIntArray();
                return;
        }
    }

}
