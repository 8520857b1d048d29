package ad.adapters

import android.app.Activity
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

/**
 * A full-page adapter of the ad.adapters family: the mediation starts the show of its loaded ad
 * over the activity with the format info of the slot it fills.
 */
interface AdAdapterContract : AdAdapter {
    fun start(activity: Activity, formatInfo: AdFormatInfo)
}
