/*
 * Creates a ScreenController from the session clock of the component held by the session key and
 * an Analytics instance cast from the adapter key.
 */
package app.billing5;

import app.factory.Analytics;
import felis.billing.di.BillingComponent.AdapterKey;
import felis.billing.di.BillingComponent.SessionKey;
import inject.Provider2;
import time.Clock;

public final class ScreenControllerProvider implements Provider2 {
    public final SessionKey sessionKey;
    public final AdapterKey adapterKey;

    public ScreenControllerProvider(SessionKey sessionKey, AdapterKey adapterKey) {
        this.sessionKey = sessionKey;
        this.adapterKey = adapterKey;
    }

    @Override
    public Object get() {
        Clock clock = sessionKey.component.sessionClock();
        Analytics analytics = (Analytics) adapterKey.get();
        return new ScreenController(clock, analytics);
    }
}
