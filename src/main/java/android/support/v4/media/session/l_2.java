/*
 * Extends the play-from-URI adapter with the four prepare callbacks and forwards them to a
 * PrepareCallback target.
 */
package android.support.v4.media.session;

import android.net.Uri;
import android.os.Bundle;

/**
 * Each prepare callback goes to the target's method of the same name, without its arguments.
 */
public final class l_2<T extends PrepareCallback> extends j_2<T> {

    public l_2(MediaSessionCompat.a_2.c_2 mediaSessionImplApi21) {
        super(mediaSessionImplApi21);
    }

    /**
     * Takes no extras, so unlike the other three it calls the target without going through
     * MediaSessionCompat.a first.
     */
    @Override
    public final void onPrepare() {
        ((PrepareCallback) this.a).onPrepare();
    }

    /**
     * The extras pass through MediaSessionCompat.a before the call, and the media id is dropped.
     * The cast on the field holds because T is bounded by PrepareCallback.
     */
    @Override
    public final void onPrepareFromMediaId(String mediaId, Bundle extras) {
        MediaSessionCompat.a(extras);
        ((PrepareCallback) this.a).onPrepareFromMediaId();
    }

    @Override
    public final void onPrepareFromSearch(String query, Bundle extras) {
        MediaSessionCompat.a(extras);
        ((PrepareCallback) this.a).onPrepareFromSearch();
    }

    @Override
    public final void onPrepareFromUri(Uri uri, Bundle bundle) {
        MediaSessionCompat.a(bundle);
        ((PrepareCallback) this.a).onPrepareFromUri();
    }
}
