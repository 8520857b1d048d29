package app.ads.navidad

import app.services.AdLauncher

internal class AdIteratorProvider : iv.c_2<Any> {

    override fun get(): Any {
        val delay = ZeroConstantHolderC.ZERO
        val services = ServiceLoaderUtils.loadServices()
        return ww.n_2.h(ww.k_2.b(services)) as AdLauncher
    }

    object Instance {
        @JvmField
        val instance = AdIteratorProvider()
    }
}
