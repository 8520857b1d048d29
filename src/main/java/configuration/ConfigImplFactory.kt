/*
 * Dagger factory that builds a new ConfigImpl on each get() from the remote config repository and
 * a coroutine scope, both read from their providers at once.
 */
package configuration

import app.remoteconfig.ConfigImpl
import com.ixtenix.felis.core.config.RemoteConfigRepository
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

class ConfigImplFactory(
    private val repositoryProvider: Provider<RemoteConfigRepository>,
    private val scopeProvider: Provider<CoroutineScope>,
) : Factory<ConfigImpl> {
    override fun get(): ConfigImpl = ConfigImpl(repositoryProvider.get(), scopeProvider.get())
}
