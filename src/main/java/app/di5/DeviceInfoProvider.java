/*
 * Provider that returns the MetadataTracker from AnalyticsRegistry.INSTANCE.performance(), null
 * checked on each get, instead of reading anything from the ServiceLocator.
 */
package app.di5;

import services.AnalyticsRegistry;
import app.checks.Checks;
import app.appstate.MetadataTracker;

import javax.inject.Provider;

public final class DeviceInfoProvider implements Provider {

    @Override
    public Object get() {
        Holder2.INSTANCE.getClass();
        MetadataTracker metadataTracker = AnalyticsRegistry.INSTANCE.performance();
        Checks.checkNotNull(metadataTracker);
        return metadataTracker;
    }

    public static final class Holder {
        public static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();
    }
}
