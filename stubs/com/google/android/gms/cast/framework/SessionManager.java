// Stand-in for the Cast SDK's session manager (casting is not rebuilt; the Cast framework is not
// served here): no cast device is reachable, so there is never a current session; it keeps the
// listeners it is given.
package com.google.android.gms.cast.framework;

import java.util.LinkedHashSet;
import java.util.Set;

public class SessionManager {
    private final Set<SessionManagerListener<? extends CastSession>> listeners = new LinkedHashSet<>();

    public <T extends CastSession> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.add(listener);
    }

    public <T extends CastSession> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    public CastSession getCurrentCastSession() {
        return null;
    }
}
