/*
 * Creates a new AdMetricsReporter on every get() call from the AppServices and AdUnitEventSink
 * resolved at that moment.
 */
package app.ads.provider2

import presentation.AppServices
import app.ads.lifecycle.AdUnitEventSink
import ads.observer.AdMetricsReporter

class LifecycleAwareProvider(
    private val appServicesProvider: m30.a_2<AppServices>, private val lifecycleObserverProvider: m30.a_2<AdUnitEventSink>
) : mx.c_2<AdMetricsReporter> {

    override fun get(): AdMetricsReporter {
        return AdMetricsReporter(appServicesProvider.get(), lifecycleObserverProvider.get())
    }
}
