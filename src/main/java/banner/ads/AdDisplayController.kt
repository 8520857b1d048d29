/*
 * A contract with prepare, show and hide for displaying an ad; show takes load parameters, a
 * nullable activity and a listener.
 */
package banner.ads

import android.app.Activity
import app.adapter.AdUnitsEventListener
import params.AdLoadParams

interface AdDisplayController {
    fun prepare()
    fun show(adLoadParams: AdLoadParams, activity: Activity?, listener: AdUnitsEventListener)
    fun hide()
}
