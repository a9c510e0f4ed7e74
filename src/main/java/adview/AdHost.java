/*
 * Plain holder whose one public, mutable field carries a view reference.
 */
package adview;

import com.google.android.gms.internal.ads.Te;

public class AdHost {
    public Te view;
}
