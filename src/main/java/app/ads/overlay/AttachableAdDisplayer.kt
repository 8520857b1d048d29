/*
 * Declares an ad displayer that attaches to an activity with named required views, reports
 * visibility, can be dismissed, and shows through a suspend function.
 */
package app.ads.overlay

import android.app.Activity
import android.view.View
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener

interface AttachableAdDisplayer {
    val isVisible: Boolean

    fun attach(activity: Activity?, listener: AdUnitsEventListener, requiredViews: Map<String, View>)

    fun dismiss()

    suspend fun show(activity: Activity?, lifecycleListener: AdUnitsLifecycleListener)
}
