/*
 * A Dagger factory that passes the current values of the environment-info and scope providers into
 * a new AppStateMetadataTracker on each get().
 */
package compliance

import app.ads.EnvironmentInfo
import app.performance.AppStateMetadataTracker
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

/** Builds a new AppStateMetadataTracker on every get(). */
class ComplianceTrackerImplFactory(
    private val environmentInfoProvider: Provider<out EnvironmentInfo>,
    private val scopeProvider: Provider<out CoroutineScope>,
) : Factory<AppStateMetadataTracker> {

    /**
     * Both providers are read on every call.
     */
    override fun get(): AppStateMetadataTracker =
        AppStateMetadataTracker(environmentInfoProvider.get(), scopeProvider.get())
}
