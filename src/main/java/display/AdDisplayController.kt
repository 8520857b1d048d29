package display

import android.app.Activity
import app.adapter.AdUnitsEventListener

/** Shows a unit's loaded ad when the engine asks, reporting to the listener (ads.show.AdShowController). */
interface AdDisplayController {
    fun setListener(activity: Activity?, o7AdsShowCallback: AdUnitsEventListener)
}
