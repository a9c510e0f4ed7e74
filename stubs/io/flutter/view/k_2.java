// Stand-in for the UI engine's accessibility bridge: sends events for a view's virtual nodes.
package io.flutter.view;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public class k_2 {
    public final View a;

    public k_2(View a) {
        this.a = a;
    }

    public AccessibilityEvent d(int nodeId, int type) {
        AccessibilityEvent event = new AccessibilityEvent(type);
        event.setSource(a, nodeId);
        return event;
    }

    public void h(AccessibilityEvent event) {
        a.sendAccessibilityEventUnchecked(event);
    }

    public void g(int nodeId, int type) {
        h(d(nodeId, type));
    }
}
