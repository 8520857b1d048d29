/*
 * Supplies the metadata tracker held by the analytics registry on each get, running
 * Checks.requireProvided on it before returning it.
 */
package app.ads.provider2;

import app.appstate.MetadataTracker;
import app.activity.injection.Provider2;
import registry.AnalyticsRegistry;
import util.Checks;

public final class DeviceInfoProvider implements Provider2 {
    @Override // app.activity.injection.Provider2
    public Object get() {
        MetadataTracker metadataTracker = AnalyticsRegistry.getMetadataTracker();
        Checks.requireProvided(metadataTracker);
        return metadataTracker;
    }
}
