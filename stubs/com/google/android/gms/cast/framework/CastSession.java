// Stand-in for the Cast SDK's cast session (casting is not rebuilt; the Cast framework is not served
// here): a session with a cast device, never connected on this machine.
package com.google.android.gms.cast.framework;

public class CastSession {
    private final String sessionId;
    private final boolean connected;

    public CastSession(String sessionId, boolean connected) {
        this.sessionId = sessionId;
        this.connected = connected;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isConnected() {
        return connected;
    }
}
