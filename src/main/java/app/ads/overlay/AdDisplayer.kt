/*
 * Declares an ad displayer contract exposing an enabled flag, listener registration per activity,
 * and a suspending show call.
 */
package app.ads.overlay

import android.app.Activity
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener

interface AdDisplayer {
    val isEnabled: Boolean

    fun setListener(activity: Activity?, listener: AdUnitsEventListener)
    suspend fun show(activity: Activity?, lifecycleListener: AdUnitsLifecycleListener)
}
