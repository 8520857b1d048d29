/*
 * Holds one MediaSessionCompat in a final field, set once through the constructor and never
 * replaced afterwards.
 */
package app.media.session2;

import android.support.v4.media.session.MediaSessionCompat;

/**
 * Данные активной медиасессии.
 */
public final class MediaSessionHolder {

    public final MediaSessionCompat session;

    public MediaSessionHolder(MediaSessionCompat mediaSession) {
        this.session = mediaSession;
    }
}
