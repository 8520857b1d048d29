/*
 * Supplies an AdLauncher by taking the first service returned by ServiceLoaderUtils.loadServices,
 * or null when it returns none.
 */
package app.ads.navidad

import app.services.AdLauncher

internal class AdIteratorProvider : dagger.internal.Factory<AdLauncher?> {

    override fun get(): AdLauncher? {
        val delay = ZeroConstantHolderC.ZERO
        val services = ServiceLoaderUtils.loadServices()
        return services.asSequence().firstOrNull() as AdLauncher?
    }

    /**
     * Instance.instance is one shared provider, but get still calls loadServices on every call.
     */
    object Instance {
        @JvmField
        val instance = AdIteratorProvider()
    }
}
