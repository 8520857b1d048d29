/*
 * Returns the CountryManager held under the adCache provider of the service locator's
 * FelisComponent, checked with requireProvided.
 */
package app.di5

import app.checks.NullChecks
import app.component.FelisComponent
import app.component.ServiceLocator
import app.inject.Provider2
import countrymanager.CountryManager

class CountryManagerProvider : Provider2<Any> {

    override fun get(): Any {
        val component = ServiceLocator.instance as FelisComponent
        val countryManager = component.adCache.get() as CountryManager
        NullChecks.requireProvided(countryManager)
        return countryManager
    }

    /**
     * Exposes one shared, stateless provider as a static field so Java callers can reach it.
     */
    object InstanceHolder {
        @JvmField
        val instance = CountryManagerProvider()
    }
}
