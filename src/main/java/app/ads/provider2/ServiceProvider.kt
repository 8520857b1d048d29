/*
 * Declares a supplier of NetworkUpdateService, alongside a mutable, nullable static slot that
 * holds one shared service.
 */
package app.ads.provider2

import app.inventory.NetworkUpdateService

interface ServiceProvider {

    fun provideService(): NetworkUpdateService

    class ServiceHolder {
        companion object {
            var service: NetworkUpdateService? = null
        }
    }
}
