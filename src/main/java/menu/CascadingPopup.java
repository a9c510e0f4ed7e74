/*
 * Holds the shown menus in display order, plus a handler bound to the main looper for delayed
 * callbacks.
 */
package menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class CascadingPopup {
    public final Handler callbackHandler = new Handler(Looper.getMainLooper());
    public final ArrayList<PopupInfo> shownMenus = new ArrayList<>();
}
