/*
 * Dagger factory that builds a new ConfigParams, the RemoteConfigInstalledApps that the post body
 * takes, on each get() from the installed-apps provider and a dispatcher.
 */
package configuration

import com.ixtenix.felis.core.info.InstalledAppsProvider
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher

class ConfigParamsFactory(
    private val installedAppsProvider: Provider<out InstalledAppsProvider>,
    private val dispatcherProvider: Provider<out CoroutineDispatcher>,
) : Factory<ConfigParams> {
    override fun get(): ConfigParams = ConfigParams(installedAppsProvider.get(), dispatcherProvider.get())
}
