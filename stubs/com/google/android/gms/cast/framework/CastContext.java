// Stand-in for the Cast SDK's shared context (casting is not rebuilt; the Cast framework is not
// served here): app/setup/PlayerFactory takes the shared instance and its session manager when the
// Chromecast module is present. One instance, with a session manager that never has a session.
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {
    private static CastContext instance;
    private final SessionManager sessionManager = new SessionManager();

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            instance = new CastContext();
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
