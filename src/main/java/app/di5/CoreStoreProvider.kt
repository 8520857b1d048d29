/*
 * Fetches a value from the alert manager of the analytics registry's component, which must be a
 * FelisComponent. It passes the value through requireProvided, and InstanceHolder keeps one shared
 * provider instance.
 */
package app.di5

import app.checks.NullChecks
import app.component.FelisComponent
import app.inject.Provider2
import services.AnalyticsRegistry

class CoreStoreProvider : Provider2<Any> {

    override fun get(): Any {
        val component = AnalyticsRegistry.component as FelisComponent
        val adEvents = component.alertManager.get()
        NullChecks.requireProvided(adEvents)
        return adEvents
    }

    object InstanceHolder {
        @JvmField
        val instance = CoreStoreProvider()
    }
}
