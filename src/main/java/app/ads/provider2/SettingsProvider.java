/*
 * Returns the analytics registry's settings on each get, with no check and no caching.
 */
package app.ads.provider2;

import app.activity.injection.Provider2;
import registry.AnalyticsRegistry;

public final class SettingsProvider implements Provider2 {
    @Override // app.activity.injection.Provider2
    public Object get() {
        return AnalyticsRegistry.getSettings();
    }
}
