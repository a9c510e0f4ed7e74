/*
 * Robolectric tests for DelegatingHandler's channel and UI paths: delayed submenu display on
 * hover, accessibility messages, cursor changes, process-text and spell-check calls, and the
 * navigation and keyboard channels. Calls are built as envelopes whose first slot holds the method
 * name and whose second holds the arguments, and RecordingResult captures the results as strings.
 */
package app.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.PointerIcon;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import bridge.ChannelHolder;
import calls.CallResult;
import channels.CallHandler;
import channels.Messenger;
import core.Envelope;
import dart.DartRunner;
import dart.ReplySink;
import io.flutter.plugin.editing.f_2;
import io.flutter.view.a_2;
import io.flutter.view.k_2;
import menu.CascadingPopup;
import menu.MenuEntry;
import menu.MenuModel;
import menu.PopupInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pointer.PointerView;
import processtext.TextProcessor;
import spelling.SpellCheckBinding;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {

    /**
     * Turns each result callback into a string, so success(null) becomes success:null and a whole
     * sequence of results can be compared with one equals.
     */
    static final class RecordingResult implements CallResult {
        final List<String> calls = new ArrayList<>();

        @Override
        public void success(Object result) {
            calls.add("success:" + result);
        }

        @Override
        public void error(Object details, String code, String message) {
            calls.add("error:" + details + "," + code + "," + message);
        }

        @Override
        public void notImplemented() {
            calls.add("notImplemented");
        }
    }

    /**
     * Builds a call envelope with the method name in first and a mutable list of the arguments in
     * second.
     */
    private static Envelope call(String method, Object... args) {
        Envelope call = new Envelope(method);
        call.second = new ArrayList<>(Arrays.asList(args));
        return call;
    }

    /**
     * Reads the shown menus back in order, so assertions compare the models and not the wrapper
     * objects.
     */
    private static List<MenuModel> menus(CascadingPopup popup) {
        List<MenuModel> menus = new ArrayList<>();
        for (PopupInfo info : popup.shownMenus) menus.add(info.menu);
        return menus;
    }

    @Test
    public void hoverShowsTheSubmenuAfterTwoHundredMillis() {
        CascadingPopup popup = new CascadingPopup();
        MenuModel first = new MenuModel();
        MenuModel second = new MenuModel();
        MenuModel third = new MenuModel();
        for (MenuModel menu : Arrays.asList(first, second, third)) popup.shownMenus.add(new PopupInfo(menu));
        MenuEntry item = new MenuEntry();
        item.submenu = new MenuModel();
        DelegatingHandler handler = new DelegatingHandler(popup, 0);

        // Hovering an item in the first menu is expected to close the menus after it and open the
        // item's submenu, but only after 200 ms.
        handler.scheduleCallback(first, item);
        // At 199 ms nothing has changed; one more millisecond runs the posted callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertEquals(Arrays.asList(first, second, third), menus(popup));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // second and third are gone and the submenu follows first, which is a cut from the menu
        // after first followed by an append.
        assertEquals(Arrays.asList(first, item.submenu), menus(popup));
    }

    @Test
    public void cancelledOrUnshownHoverDoesNothing() {
        CascadingPopup popup = new CascadingPopup();
        MenuModel shown = new MenuModel();
        popup.shownMenus.add(new PopupInfo(shown));
        MenuEntry item = new MenuEntry();
        item.submenu = new MenuModel();
        DelegatingHandler handler = new DelegatingHandler(popup, 0);

        handler.scheduleCallback(shown, item);
        // Cancelling before the delay should drop the pending callback, so idling a full second
        // changes nothing.
        handler.cancelPending(shown, item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(shown), menus(popup));

        // The second schedule names a menu that is not shown. The test expects the list to be
        // unchanged after both schedules, even though the first one targets a shown menu.
        handler.scheduleCallback(shown, item);
        handler.scheduleCallback(new MenuModel(), item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(shown), menus(popup));
    }

    /**
     * View that records accessibility event types and announced text instead of sending them, so
     * the test can read what the handler produced.
     */
    static final class RecordingView extends View {
        final List<Object> sent = new ArrayList<>();

        RecordingView(Context context) {
            super(context);
        }

        @Override
        public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
            sent.add(event.getEventType());
        }

        @Override
        public void announceForAccessibility(CharSequence text) {
            sent.add(text);
        }
    }

    /**
     * Builds a message map with a type, a nodeId and a data map that holds the text.
     */
    private static HashMap<String, Object> message(String type, Object nodeId, String text) {
        HashMap<String, Object> message = new HashMap<>();
        message.put("type", type);
        message.put("nodeId", nodeId);
        HashMap<String, Object> data = new HashMap<>();
        data.put("message", text);
        message.put("data", data);
        return message;
    }

    @Test
    public void accessibilityMessagesReachTheBridgeAndAlwaysReply() {
        RecordingView view = new RecordingView(RuntimeEnvironment.getApplication());
        // No messenger is given; the test drives the handler directly.
        ChannelHolder channel = new ChannelHolder(null, "flutter/accessibility", null, 7);
        DelegatingHandler handler = new DelegatingHandler(channel, 0);
        List<Object> replies = new ArrayList<>();
        Envelope response = new Envelope((ReplySink) replies::add);

        // Even with no listener set, the message is expected to be answered with a null reply.
        handler.onAccessibilityMessage(message("tap", 3, null), response);
        assertEquals(Arrays.asList((Object) null), replies);

        a_2 listener = new a_2();
        listener.a = new k_2(view);
        channel.listener = listener;
        // tap, longPress and focus should send click, long-click and focus events, announce should
        // announce the text, and tooltip and unknown should send nothing.
        for (String type : Arrays.asList("tap", "longPress", "focus", "announce", "tooltip", "unknown")) {
            handler.onAccessibilityMessage(message(type, 3, "hello"), response);
        }
        assertEquals(Arrays.asList(AccessibilityEvent.TYPE_VIEW_CLICKED, AccessibilityEvent.TYPE_VIEW_LONG_CLICKED,
                AccessibilityEvent.TYPE_VIEW_FOCUSED, "hello"), view.sent);
        // Seven null replies are expected, one per message, including the first message sent with
        // no listener.
        assertEquals(7, replies.size());
        for (Object reply : replies) assertNull(reply);
    }

    @Test
    public void setCursorGivesTheSystemPointerIcon() {
        PointerView view = new PointerView(RuntimeEnvironment.getApplication());
        // The view sits in the envelope's first slot, where setCursor is expected to find it.
        DelegatingHandler handler = new DelegatingHandler(new Envelope(view), 0);
        // A known name such as click should give the hand icon, and an unknown name should fall
        // back to the arrow.
        handler.setCursor("click");
        assertEquals(PointerIcon.TYPE_HAND, view.getPointerIcon().getType());
        handler.setCursor("no such cursor");
        assertEquals(PointerIcon.TYPE_ARROW, view.getPointerIcon().getType());
    }

    @Test
    public void processTextCallsReachTheProcessor() {
        List<String> runs = new ArrayList<>();
        // Kind 21 with an envelope whose second slot, null for now, later holds the processor.
        Envelope processorHolder = new Envelope(null);
        DelegatingHandler handler = new DelegatingHandler(processorHolder, 21);
        RecordingResult result = new RecordingResult();

        // With no processor set, the query is expected to produce no result call at all.
        handler.onMethodCall(call("ProcessText.queryTextActions"), result);
        assertTrue(result.calls.isEmpty());

        processorHolder.second = new TextProcessor() {
            @Override
            public void runAction(String action, String text, boolean flag, CallResult result) {
                if (action.equals("bad")) throw new IllegalStateException("no activity");
                runs.add(action + "," + text + "," + flag);
            }

            @Override
            public Object queryActions() {
                return "actions";
            }
        };
        // The action, the text and the flag are expected to reach runAction in that order.
        handler.onMethodCall(call("ProcessText.processTextAction", "copy", "hi", true), result);
        // An exception from the processor is expected to become an error with code "error" and the
        // exception's message, rather than escape.
        handler.onMethodCall(call("ProcessText.processTextAction", "bad", "hi", false), result);
        handler.onMethodCall(call("ProcessText.queryTextActions"), result);
        // Any other method should answer notImplemented.
        handler.onMethodCall(call("Other.method"), result);
        assertEquals(Arrays.asList("copy,hi,true"), runs);
        // copy leaves no result entry, because the fake processor never reports a result.
        assertEquals(Arrays.asList("error:null,error,no activity", "success:actions", "notImplemented"), result.calls);
    }

    @Test
    public void spellCheckCallsReachTheChecker() {
        List<String> checks = new ArrayList<>();
        SpellCheckBinding binding = new SpellCheckBinding();
        DelegatingHandler handler = new DelegatingHandler(binding, 0);
        RecordingResult result = new RecordingResult();

        // With no handler bound, the call is expected to be ignored and produce no result.
        handler.onMethodCall(call("SpellCheck.initiateSpellCheck", "en", "helo"), result);
        assertTrue(result.calls.isEmpty());

        // The lambda records the locale and text and never replies, so only the unknown method
        // adds a result.
        binding.handler = (f_2) (locale, text, reply) -> checks.add(locale + "," + text);
        handler.onMethodCall(call("SpellCheck.initiateSpellCheck", "en", "helo"), result);
        handler.onMethodCall(call("Other.method"), result);
        assertEquals(Arrays.asList("en,helo"), checks);
        assertEquals(Arrays.asList("notImplemented"), result.calls);
    }

    @Test
    public void navigationChannelAnswersSuccessNull() {
        Map<String, CallHandler> handlers = new HashMap<>();
        // Casting to DartRunner is expected to register a handler on flutter/navigation and to
        // make the channel holder the target.
        DelegatingHandler handler = new DelegatingHandler((DartRunner) handlers::put);
        assertEquals("flutter/navigation", ((ChannelHolder) handler.target).name);
        RecordingResult result = new RecordingResult();
        // The registered handler is expected to answer success with null, as DefaultCallHandler
        // does for any call.
        handlers.get("flutter/navigation").onMethodCall(call("pushRoute"), result);
        assertEquals(Arrays.asList("success:null"), result.calls);
    }

    @Test
    public void keyboardChannelAnswersWithTheKeyboardState() {
        Map<String, CallHandler> handlers = new HashMap<>();
        // Casting to Messenger is expected to register on flutter/keyboard and to leave the target
        // null.
        DelegatingHandler handler = new DelegatingHandler((Messenger) handlers::put);
        assertNull(handler.target);
        // The target is read at call time, so state set after registration is what
        // getKeyboardState returns.
        handler.target = "pressed keys";
        RecordingResult result = new RecordingResult();
        handlers.get("flutter/keyboard").onMethodCall(call("getKeyboardState"), result);
        assertEquals(Arrays.asList("success:pressed keys"), result.calls);
    }
}
