/*
 * Declares a contract for an ad displayer that loads with AdLoadParams, shows from a coroutine,
 * and can be hidden or disposed.
 */
package app.ads.overlay

import android.app.Activity
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import params.AdLoadParams

interface ActivityAdDisplayer {
    fun getFormat(): Int

    fun dispose()

    fun load(loadParams: AdLoadParams, activity: Activity?, eventListener: AdUnitsEventListener)

    suspend fun show(activity: Activity?, lifecycleListener: AdUnitsLifecycleListener)

    fun hide()
}
