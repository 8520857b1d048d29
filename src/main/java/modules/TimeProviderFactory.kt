/*
 * Supplies the play-time service; the factory is stateless, so InstanceHolder keeps one shared
 * instance.
 */
package modules

import dagger.internal.Factory
import zenvario.FelisZenvaRio
import zenvario.ZenvaRio

/** Hands out the play-time service, FelisZenvaRio. */
class TimeProviderFactory : Factory<ZenvaRio> {
    override fun get(): ZenvaRio = FelisZenvaRio

    object InstanceHolder {
        @JvmField
        val INSTANCE = TimeProviderFactory()
    }
}
