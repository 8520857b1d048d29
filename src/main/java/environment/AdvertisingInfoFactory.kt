/*
 * A graph factory that builds InstalledAppsProviderImpl from its context, its compliance service
 * and two coroutine dispatchers.
 */
package environment

import advertising.info.InstalledAppsProviderImpl
import android.content.Context
import com.ixtenix.compliance.api.Compliance
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher

/** Builds a new InstalledAppsProviderImpl on every get() (the graph binds it uncached). */
class AdvertisingInfoFactory(
    private val contextProvider: Provider<out Context>,
    private val complianceProvider: Provider<out Compliance>,
    private val defaultDispatcherProvider: Provider<out CoroutineDispatcher>,
    private val mainDispatcherProvider: Provider<out CoroutineDispatcher>,
) : Factory<AdvertisingInfo> {

    /**
     * All four providers are read again at each call, in constructor order, with the default
     * dispatcher passed before the main one.
     */
    override fun get(): AdvertisingInfo = InstalledAppsProviderImpl(
        contextProvider.get(),
        complianceProvider.get(),
        defaultDispatcherProvider.get(),
        mainDispatcherProvider.get(),
    )
}
