/*
 * Each call to get resolves the Analytics provider and wraps the result in a new
 * AdEventAnalyticsListener; the factory caches nothing between calls.
 */
package app.inventory2

import engine.Analytics
import factories.Factory
import providers.Provider

class AnalyticsProviderFactory(
    private val analyticsProvider: Provider<Analytics>
) : Factory<AdEventAnalyticsListener> {
    override fun get(): AdEventAnalyticsListener {
        return AdEventAnalyticsListener(analyticsProvider.get())
    }
}
