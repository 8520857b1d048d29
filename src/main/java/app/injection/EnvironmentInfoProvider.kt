/*
 * Forwards the injected EnvironmentInfo2 provider's result unchanged, adding no caching or
 * transformation of its own.
 */
package app.injection

import app.ads.EnvironmentInfo2

class EnvironmentInfoProvider(
    val environmentInfoProvider: javax.inject.Provider<EnvironmentInfo2>
) : dagger.internal.Factory<EnvironmentInfo2> {

    override fun get(): EnvironmentInfo2 {
        return environmentInfoProvider.get()
    }

}
