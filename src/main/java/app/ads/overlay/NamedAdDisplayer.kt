/*
 * Declares an ad displayer contract exposing an enabled flag and nullable placement id, plus
 * listener registration and suspend show.
 */
package app.ads.overlay

import android.app.Activity
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener

interface NamedAdDisplayer {
    val isEnabled: Boolean
    val placementId: String?

    fun setListener(activity: Activity?, listener: AdUnitsEventListener)

    suspend fun show(activity: Activity?, lifecycleListener: AdUnitsLifecycleListener)
}
