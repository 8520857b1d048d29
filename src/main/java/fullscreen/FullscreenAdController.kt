/*
 * Contract to show a fullscreen ad, reporting to a listener, and to close it.
 */
package fullscreen

import android.app.Activity
import app.adapter.AdUnitsEventListener
import params.AdLoadParams

interface FullscreenAdController {
    fun show(activity: Activity?, loadParams: AdLoadParams, listener: AdUnitsEventListener)

    fun close()
}
