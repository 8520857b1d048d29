/*
 * Implements the Cast SessionManagerListener callbacks with empty bodies, so registering it with a
 * SessionManager changes no state.
 */
package app.player.ui;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

public final class CastSessionListener
implements SessionManagerListener<CastSession> {
    public void onSessionEnded(CastSession castSession, int error) {
    }

    public void onSessionEnding(CastSession castSession) {
    }

    public void onSessionResumeFailed(CastSession castSession, int error) {
    }

    @Override
    public void onSessionResumed(CastSession castSession, boolean wasSuspended) {
    }

    public void onSessionResuming(CastSession castSession, String sessionId) {
    }

    /**
     * CastPresenter calls this directly when it is built with a session that is already connected;
     * the empty body means nothing follows.
     */
    public void onSessionStarted(CastSession castSession, String sessionId) {
    }

    public void onSessionStarting(CastSession castSession) {
    }

    public void onSessionStartFailed(CastSession castSession, int error) {
    }

    public void onSessionSuspended(CastSession castSession, int reason) {
    }
}
