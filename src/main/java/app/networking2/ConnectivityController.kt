/*
 * Declares a loadable adapter over Context that can be started, queried for features, and given
 * AdEvent2 listeners.
 */
package app.networking2

import android.content.Context
import app.events.AdEvent2
import app.loader.AdapterLoader

interface ConnectivityController : AdapterLoader<Context> {
    fun start()
    fun hasFeature(feature: String): Boolean
    fun addListener(listener: AdEvent2)
    fun removeListener(listener: AdEvent2)
}
