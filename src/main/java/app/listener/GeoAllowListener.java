/*
 * Dialog click listener holding a WebView geolocation callback and the requesting origin; on click
 * it passes both, with the dialog and pressed button, to the static Ua.a. The constructor takes
 * origin first.
 */
package app.listener;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.Ua;

public final class GeoAllowListener implements DialogInterface.OnClickListener {
    public final GeolocationPermissions.Callback callback;
    public final String origin;

    public GeoAllowListener(String origin, GeolocationPermissions.Callback callback) {
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Ua.a(this.callback, this.origin, dialogInterface, i);
    }
}
