/*
 * A Dagger factory that reads all five providers on each get() and passes their values to
 * PerformanceTrackerImpl in constructor order; it keeps no instance of its own.
 */
package compliance

import app.ads.EnvironmentInfo
import app.factory.Analytics
import app.net.JsonCodec
import app.performance.PerformanceTrackerImpl
import com.ixtenix.felis.core.config.Config
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

/** Builds a new PerformanceTrackerImpl on every get(). */
class ComplianceHostImplFactory(
    private val analyticsProvider: Provider<out Analytics>,
    private val configProvider: Provider<out Config>,
    private val environmentInfoProvider: Provider<out EnvironmentInfo>,
    private val jsonParserProvider: Provider<out JsonCodec>,
    private val scopeProvider: Provider<out CoroutineScope>,
) : Factory<PerformanceTrackerImpl> {

    /**
     * Every call reads each provider again, so two get() calls can receive different dependency
     * instances when a provider returns new ones.
     */
    override fun get(): PerformanceTrackerImpl = PerformanceTrackerImpl(
        analyticsProvider.get(),
        configProvider.get(),
        environmentInfoProvider.get(),
        jsonParserProvider.get(),
        scopeProvider.get(),
    )
}
