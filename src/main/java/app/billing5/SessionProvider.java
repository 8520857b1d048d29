/*
 * Creates a new PurchaseNotifier on every get() call, driven by the session clock taken from the
 * component that the session key holds.
 */
package app.billing5;

import felis.billing.di.BillingComponent.SessionKey;
import inject.Provider2;
import time.Clock;

public final class SessionProvider implements Provider2 {
    public final SessionKey sessionKey;

    public SessionProvider(SessionKey sessionKey) {
        this.sessionKey = sessionKey;
    }

    @Override
    public Object get() {
        Clock clock = sessionKey.component.sessionClock();
        return new PurchaseNotifier(clock);
    }
}
