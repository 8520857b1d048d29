// Stand-in for the Cast SDK's session listener (casting is not rebuilt; the Cast framework is not
// served here): told how a cast session starts, resumes, suspends and ends.
package com.google.android.gms.cast.framework;

public interface SessionManagerListener<T extends CastSession> {
    void onSessionEnded(T session, int error);

    void onSessionEnding(T session);

    void onSessionResumeFailed(T session, int error);

    void onSessionResumed(T session, boolean wasSuspended);

    void onSessionResuming(T session, String sessionId);

    void onSessionStarted(T session, String sessionId);

    void onSessionStarting(T session);

    void onSessionStartFailed(T session, int error);

    void onSessionSuspended(T session, int reason);
}
