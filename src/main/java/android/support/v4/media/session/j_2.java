/*
 * Adapts the platform play-from-URI callback to the target by passing the extras to
 * MediaSessionCompat.a and then calling the target's no-argument onPlayFromUri, so the URI itself
 * is never forwarded.
 */
package android.support.v4.media.session;

import android.net.Uri;
import android.os.Bundle;

public class j_2<T extends PlayFromUriCallback> extends h_2<T> {

    public j_2(MediaSessionCompat.a_2.c_2 mediaSessionImplApi21) {
        super(mediaSessionImplApi21);
    }

    @Override
    public final void onPlayFromUri(Uri source, Bundle extras) {
        MediaSessionCompat.a(extras);
        this.a.onPlayFromUri();
    }
}
