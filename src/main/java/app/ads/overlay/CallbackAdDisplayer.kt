/*
 * Declares an ad displayer contract with listener registration for an optional activity and a
 * suspend show function.
 */
package app.ads.overlay

import android.app.Activity
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener

interface CallbackAdDisplayer {
    fun setListener(activity: Activity?, listener: AdUnitsEventListener)
    suspend fun show(activity: Activity?, lifecycleListener: AdUnitsLifecycleListener)
}
