package app.injection

import app.ads.EnvironmentInfo2

class EnvironmentInfoProvider(
    val environmentInfoProvider: xv.a_2<EnvironmentInfo2>
) : iv.c_2<EnvironmentInfo2> {

    /**
     * Delegates to the injected provider on every call; nothing is cached here.
     */
    override fun get(): EnvironmentInfo2 {
        return environmentInfoProvider.get()
    }

}
