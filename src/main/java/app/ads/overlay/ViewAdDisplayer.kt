/*
 * Declares an ad displayer contract that can show into a caller-supplied ViewGroup with an event
 * listener, be hidden, or show suspendingly.
 */
package app.ads.overlay

import android.app.Activity
import android.view.ViewGroup
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener

interface ViewAdDisplayer {
    suspend fun show(activity: Activity?, lifecycleListener: AdUnitsLifecycleListener)

    fun hide()

    fun showIn(activity: Activity?, parent: ViewGroup, eventListener: AdUnitsEventListener)
}
