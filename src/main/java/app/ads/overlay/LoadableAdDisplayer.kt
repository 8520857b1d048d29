/*
 * Declares an ad displayer contract that loads with AdLoadParams and an event listener, can be
 * closed, and shows via a suspend function.
 */
package app.ads.overlay

import android.app.Activity
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import params.AdLoadParams

interface LoadableAdDisplayer {

    fun load(loadParams: AdLoadParams, activity: Activity?, listener: AdUnitsEventListener)
    fun close()
    suspend fun show(activity: Activity?, lifecycleListener: AdUnitsLifecycleListener)
}
