/*
 * Schedules or cancels a delayed callback for a hovered menu item.
 */
package popup;

import menu.MenuEntry;
import menu.MenuModel;

public interface ItemHoverListener {
    void cancelPending(MenuModel menu, MenuEntry item);

    void scheduleCallback(MenuModel menu, MenuEntry item);
}
