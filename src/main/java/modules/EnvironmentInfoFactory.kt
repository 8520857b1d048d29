package modules

import app.ads.EnvironmentInfo
import app.ads.EnvironmentInfo2
import dagger.internal.Factory
import javax.inject.Provider

/** Hands out the graph's EnvironmentInfo2 as the plain EnvironmentInfo. */
class EnvironmentInfoFactory(
    private val environmentInfoProvider: Provider<out EnvironmentInfo2>,
) : Factory<EnvironmentInfo> {

    override fun get(): EnvironmentInfo = environmentInfoProvider.get()
}
