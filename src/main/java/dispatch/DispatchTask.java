/*
 * Runnable with two modes. Both read their target from the owner, a DelegatingHandler, when run.
 * With kind 18, the target is treated as a cascading popup: the menus from next to the end of its
 * shown list are removed, and then the item's submenu is added. Otherwise, the target is treated
 * as a measurement service, and the stored appId, name and params are recorded on its recorder.
 */
package dispatch;

import android.os.Bundle;

import app.delegate.DelegatingHandler;
import core.MeasurementService;
import menu.CascadingPopup;
import menu.MenuEntry;
import menu.PopupInfo;

import java.util.List;

public final class DispatchTask implements Runnable {
    private final Object owner;
    private Object next;
    private Object item;
    private int kind;
    private String appId;
    private String name;
    private Bundle params;

    /**
     * Menu-mode constructor. The menu and flag arguments are not stored, and kind chooses the
     * branch taken in run.
     */
    public DispatchTask(Object owner, Object next, Object item, Object menu, int kind, boolean flag) {
        this.owner = owner;
        this.next = next;
        this.item = item;
        this.kind = kind;
    }

    /**
     * Event-mode constructor. kind keeps its default of 0, so run always takes the recording
     * branch.
     */
    public DispatchTask(DelegatingHandler owner, String appId, String name, Bundle params) {
        this.owner = owner;
        this.appId = appId;
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        // The owner must be a DelegatingHandler in both modes, and its target is read at run time,
        // not when the task is built.
        Object target = ((DelegatingHandler) owner).target;
        if (kind == 18) {
            List<PopupInfo> shown = ((CascadingPopup) target).shownMenus;
            if (next != null) {
                // next must be in the list, because indexOf would give -1 and subList would throw.
                // For example, shown [a, b, c] with next b leaves [a].
                shown.subList(shown.indexOf(next), shown.size()).clear();
            }
            // With a null submenu, the list is only cut back and nothing is added.
            if (((MenuEntry) item).submenu != null) {
                shown.add(new PopupInfo(((MenuEntry) item).submenu));
            }
            // Returning here keeps the popup mode from falling through to the event recording
            // below.
            return;
        }
        ((MeasurementService) target).runtime.recorder.record(appId, name, params, true, true, System.currentTimeMillis());
    }
}
