/*
 * Dialog click listener shaped like GeoAllowListener but calling Ua.b: on click it passes the
 * geolocation callback, origin, dialog and pressed button. The constructor takes origin first.
 */
package app.listener;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.Ua;

public final class GeoDenyListener implements DialogInterface.OnClickListener {
    public final GeolocationPermissions.Callback callback;
    public final String origin;

    public GeoDenyListener(String origin, GeolocationPermissions.Callback callback) {
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Ua.b(this.callback, this.origin, dialogInterface, i);
    }
}
