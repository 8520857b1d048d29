package app.di5;

import app.component.ServiceLocator;
import app.checks.Checks;
import lifecycle2.LifecycleRegistry;

import app.di.Provider2;

public final class AdsProvider implements Provider2 {

    @Override
    public Object get() {
        // Initialises Holder2 and ServiceLocator first, then null-checks the analytics-events
        // registry before returning it.
        Holder2.INSTANCE.getClass();
        ServiceLocator.COMPANION.getClass();
        ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance();
        LifecycleRegistry registry = serviceLocator.getAnalyticsEvents();
        Checks.checkNotNull(registry);
        return registry;
    }

    public static final class Holder {
        public static final AdsProvider INSTANCE = new AdsProvider();
    }
}
