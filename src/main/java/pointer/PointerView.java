/*
 * Android view with no added behavior, built from a context.
 */
package pointer;

import android.content.Context;
import android.view.View;

public class PointerView extends View {
    public PointerView(Context context) {
        super(context);
    }
}
