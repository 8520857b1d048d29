/*
 * Provider that returns the LifecycleRegistry the ServiceLocator singleton exposes as its
 * analytics events, null checked on every get.
 */
package app.di5;

import app.component.ServiceLocator;
import app.checks.Checks;
import lifecycle2.LifecycleRegistry;

import javax.inject.Provider;

public final class AdsProvider implements Provider {

    @Override
    public Object get() {
        // Reading Holder2.INSTANCE forces Holder2 to be initialized before the locator lookup.
        Holder2.INSTANCE.getClass();
        ServiceLocator.Companion.getClass();
        ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance();
        LifecycleRegistry registry = serviceLocator.getAnalyticsEvents();
        Checks.checkNotNull(registry);
        return registry;
    }

    public static final class Holder {
        public static final AdsProvider INSTANCE = new AdsProvider();
    }
}
