/*
 * Despite its name, returns the Analytics event tracker from the ServiceLocator singleton, null
 * checked on every get; Holder.instance is the shared provider object.
 */
package app.di5;

import app.component.ServiceLocator;
import app.checks.Checks;
import app.factory.Analytics;

import javax.inject.Provider;

public final class ConfigServiceProvider implements Provider {

    @Override
    public Object get() {
        Holder2.INSTANCE.getClass();
        Analytics analytics = ServiceLocator.Companion.getInstance().getEventTracker();
        Checks.checkNotNull(analytics);
        return analytics;
    }

    public static final class Holder {
        public static final ConfigServiceProvider instance = new ConfigServiceProvider();
    }
}
