/*
 * Consumer that casts each accepted object to an EventDispatcher and passes it to
 * DefaultDrmSession.b, so any other object type fails with ClassCastException.
 */
package androidx.media3.exoplayer.drm;

import mediautil.Consumer;

public final class a_2 implements Consumer {

    @Override
    public final void accept(Object obj) {
        DefaultDrmSession.b((DrmSessionEventListener.EventDispatcher) obj);
    }
}
